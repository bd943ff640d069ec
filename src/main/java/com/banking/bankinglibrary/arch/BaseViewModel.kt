package com.banking.bankinglibrary.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

// An Abstract Base View Model.  It factors out some of the boiler
// plate for handling async activities, so that derived classes can
// instead do this:
//
//    class SomeViewModel : BaseViewModel {
//        val myData: MutableLiveData<Resource<Data>> = MutableLiveData()
//
//        fun someOperation(input: String) {
//            myData.loadResource {
//                repo.fetchSomeDataAsync(input)
//            }
//        }
//    }
abstract class BaseViewModel: ViewModel() {
    /**
     * SupervisorJob keeps one failed load from cancelling the other loads; Main lets the loaders
     * set LiveData value directly.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val simpleName: String = javaClass.simpleName

    fun <T> MutableLiveData<Resource<T>>.loadResource(valueLoader: suspend () -> Resource<T>) {
        loadMappedResource(valueLoader) { it }
    }

    fun <T, R> MutableLiveData<R>.loadMappedResource(valueLoader: suspend () -> Resource<T>, mapper: (Resource<T>) -> R) {
        val data = this
        // Emits Loading first, then either the loaded value or a Failure wrapping the caught
        // exception, each passed through mapper.
        scope.launch {
            data.value = mapper(Resource.Loading())
            try {
                val value = valueLoader()
                data.value = mapper(value)
            } catch (e: Exception) {
                Utils.logError(simpleName, e)
                data.value = mapper(Resource.Failure(e))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every load still running so none writes LiveData after the view model is gone.
        scope.cancel(CancellationException("${javaClass.simpleName} has been cleared"))
    }
}
