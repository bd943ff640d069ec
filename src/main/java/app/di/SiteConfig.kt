/*
 * Implements g_2 and SdkClient with empty bodies: every lifecycle and setter override does
 * nothing, and the three state queries always return false. The companion holds a null-argument
 * check for comparing type constructors.
 */
package app.di

import android.app.Application
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import sdk.SdkClient

class SiteConfig() : com.bumptech.glide.manager.g_2, SdkClient {

    constructor(siteApiKeyID: String, siteApiKeySecret: String) : this()

    companion object {
        // Throws the error for a null argument of a type-checker callback.
        fun reportNull(index: Int) {
            // Builds the three format arguments from the index: the parameter name, the class path
            // and the method name. For example, index 4 gives 'b' and assertEqualTypeConstructors,
            // so the message names parameter b of that method. Index 3 falls to the else branch
            // and gives 'a'.
            val args = arrayOfNulls<Any>(3)
            args[0] = when (index) {
                1, 4 -> "b"
                2, 7 -> "typeCheckingProcedure"
                5, 10 -> "subtype"
                6, 11 -> "supertype"
                8 -> "type"
                9 -> "typeProjection"
                else -> "a"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            args[2] = when (index) {
                3, 4 -> "assertEqualTypeConstructors"
                5, 6, 7 -> "assertSubtype"
                8, 9 -> "capture"
                10, 11 -> "noCorrespondingSupertype"
                else -> "assertEqualTypes"
            }
            val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(message)
        }

        // When either side is null it throws IllegalArgumentException through reportNull, checking
        // a before b; otherwise it compares the two with equals.
        fun typesEqual(a: TypeConstructor?, b: TypeConstructor?): Boolean {
            if (a == null) reportNull(3)
            if (b == null) reportNull(4)
            return a == b
        }
    }

    override fun init(application: Application?) { }

    override fun attach(application: Application?) { }

    override fun setApiKey(apiKey: String?) { }

    override fun setDebugMode(debug: Boolean) { }

    override fun start() { }

    override fun stop() { }

    override fun flush() { }

    override fun setEnabled(enabled: Boolean) { }

    override fun clear() { }

    override fun dispose() { }

    override fun release() { }

    override fun isReady(): Boolean { return false }

    override fun isActive(): Boolean { return false }

    override fun isEnabled(): Boolean { return false }

    override fun reset() { }

    override fun refresh() { }

}
