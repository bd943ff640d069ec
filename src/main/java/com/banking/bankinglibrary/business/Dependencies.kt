/*
 * Holds lazily built, process-wide repositories: a session repository, and a mobile cash
 * repository whose Retrofit client routes requests through a SessionInterceptor using that session
 * repository.
 */
package com.banking.bankinglibrary.business

import api.MobileCashApi
import api.SessionInterceptor
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.network.RetrofitFactory
import com.banking.bankinglibrary.utils.Utils

object Dependencies {
    val mobileCashRepo: MobileCashRepository by lazy {
        // First access here also builds sessionRepo for the interceptor.
        val baseUrl = Utils.getStringOrNull(R.string.mobile_cash_base_url)
        MobileCashRepository(
                RetrofitFactory.create(baseUrl, SessionInterceptor(sessionRepo)) as MobileCashApi)
    }

    val sessionRepo: SessionRepository by lazy {
        SessionRepository()
    }
}
