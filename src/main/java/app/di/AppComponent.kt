/*
 * Wires the app's services by hand. Each provider field wraps a SwitchingProvider whose numeric id
 * selects the object its get() builds, and each public getter calls get() on the matching field.
 * Builds chain through the component: the ApiService provider (id 0) pulls the ApiServiceFactory
 * provider (id 1), which pulls request header data (id 2), and NydigAPI (id 5) pulls its service
 * factory (id 6), which also uses id 2. Dependencies are looked up only when get() runs, so the
 * order in which the fields are declared does not matter during construction.
 */
package app.di

import androidx.activity.o_2
import androidx.core.view.w_2

import api.ApiService
import api.ApiServiceFactory
import auth.AuthManager
import authimpl.DefaultAuthManager
import com.banking.core.commands.Commands
import com.banking.nydig.network.NydigNetworkModule_ProvideNydigAPIFactory
import com.banking.nydig.network.NydigNetworkModule_ProvideServiceFactoryFactory
import com.banking.nydig.network.net.NydigAPI
import com.banking.nydig.network.net.NydigServiceFactory
import headers.RequestHeaderData
import inject.ProviderCache
import provider.ValueProvider
import requestheaders.DefaultRequestHeaderData

class AppComponent(
    val module: SiteConfig
) : BaseSingletonComponent() {
    /**
     * Passed to every SwitchingProvider so that a build can reach the sibling provider fields when
     * get() runs.
     */
    val self: AppComponent = this

    var requestHeaderDataProvider = ProviderCache.memoize(
        SwitchingProvider<RequestHeaderData>(self, 2)
    )

    var apiServiceFactoryProvider = ProviderCache.memoize(
        SwitchingProvider<ApiServiceFactory>(self, 1)
    )

    var apiServiceProvider = ProviderCache.memoize(
        SwitchingProvider<ApiService>(self, 0)
    )

    var commandsProvider = ProviderCache.memoize(
        SwitchingProvider<Commands>(self, 3)
    )

    var authManagerProvider = ProviderCache.memoize(
        SwitchingProvider<AuthManager>(self, 4)
    )

    var nydigServiceFactoryProvider = ProviderCache.memoize(
        SwitchingProvider<NydigServiceFactory>(self, 6)
    )

    var nydigApiProvider = ProviderCache.memoize(
        SwitchingProvider<NydigAPI>(self, 5)
    )

    override fun createSubComponent(): SubComponent {
        return SubComponent(self)
    }

    override fun createOtherSubComponent(): OtherSubComponent {
        return OtherSubComponent(self)
    }

    override fun getAuthManager(): AuthManager {
        return authManagerProvider.get()
    }

    override fun getCommands(): Commands {
        return commandsProvider.get()
    }

    override fun getApiService(): ApiService {
        return apiServiceProvider.get()
    }

    override fun getNydigAPI(): NydigAPI {
        return nydigApiProvider.get()
    }

    /**
     * Returns a new empty set on each call, so no feature is reported as disabled.
     */
    override fun getDisabledFeatures(): Set<Boolean> {
        return setOf()
    }

    override fun onDestroy() { }

    class SwitchingProvider<T>(
        val component: AppComponent,
        val providerId: Int
    ) : ValueProvider<T> {

        /**
         * The id must agree with the type argument. The result is cast to T without a check, so a
         * mismatched pair fails only where the caller uses the value. An id outside 0 to 6 throws
         * AssertionError carrying the id.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (providerId) {
                0 -> {
                    // The API comes from the factory provider and is handed to o_2.l before it is
                    // returned.
                    val factory = component.apiServiceFactoryProvider.get()
                    val api = factory.createAPI()
                    o_2.l(api)
                    api as T
                }

                1 -> {
                    val headerData = component.requestHeaderDataProvider.get()
                    ApiServiceFactory(headerData, w_2.c()) as T
                }

                2 -> {
                    DefaultRequestHeaderData() as T
                }

                3 -> {
                    val commands = Commands.INSTANCE
                    o_2.l(commands)
                    commands as T
                }

                4 -> {
                    DefaultAuthManager() as T
                }

                5 -> {
                    NydigNetworkModule_ProvideNydigAPIFactory.provideNydigAPI(
                        component.nydigServiceFactoryProvider.get()
                    ) as T
                }

                6 -> {
                    NydigNetworkModule_ProvideServiceFactoryFactory.provideServiceFactory(
                        component.requestHeaderDataProvider.get()
                    ) as T
                }

                else -> throw AssertionError(providerId)
            }
        }
    }
}
