package activity.contract

import android.content.Intent
import androidx.activity.ComponentActivity

abstract class ResultContract<I, O> {
    class SynchronousResult<T>(@JvmField val value: T)

    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    /**
     * Returning a non-null result skips launching the Intent entirely.
     */
    open fun getSynchronousResult(context: ComponentActivity, input: I): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
