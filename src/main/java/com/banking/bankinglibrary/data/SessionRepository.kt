package com.banking.bankinglibrary.data

import app.registry.SessionState
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/** The signed-in session's ids, read when asked. */
class SessionRepository {
    /**
     * Read from SessionState on every call and never cached, so it follows sign-in and sign-out.
     */
    fun getCustomerId(): String? = SessionState.getInstance().userId

    /** The institution's profile the customer belongs to. */
    fun getProfileId(): String? = Utils.getStringOrNull(R.string.fiid)

    /**
     * The pending session key serves as the session id.
     */
    fun getSessionId(): String? = SessionState.getInstance().pendingSessionKey
}
