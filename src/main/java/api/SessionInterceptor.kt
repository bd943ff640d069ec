package api

import com.banking.bankinglibrary.data.SessionRepository
import okhttp3.Interceptor
import okhttp3.Response

/** Names the signed-in session on each mobile cash call, as the bank's own calls do. */
class SessionInterceptor(val sessionRepository: SessionRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Requests cannot be changed, so a copy carries the header.
        val request = chain.request().newBuilder()
            .header("intuit_sessionId", sessionRepository.getSessionId() ?: "")
            .build()
        return chain.proceed(request)
    }
}
