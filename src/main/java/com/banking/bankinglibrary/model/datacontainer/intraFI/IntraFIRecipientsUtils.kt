package com.banking.bankinglibrary.model.datacontainer.intraFI

/**
 * The recipients within the same bank the user has sent to, cached for the session.
 */
object IntraFIRecipientsUtils {

    val intraFIRecipientsList: MutableList<Any> = ArrayList()

    /** Forgets the cached recipients; the session does this on reset. */
    fun clearIntraFIRecipientsList() {
        intraFIRecipientsList.clear()
    }
}
