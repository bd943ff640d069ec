package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * The recipients within the same bank the user has sent to, cached for the session.
 */
object IntraFIRecipientsUtils {

    /**
     * One list for the whole process; clearing empties it in place, so any reference held
     * elsewhere sees it emptied too.
     */
    val intraFIRecipientsList: MutableList<Any> = ArrayList()

    /** Forgets the cached recipients; the session does this on reset. */
    fun clearIntraFIRecipientsList() {
        intraFIRecipientsList.clear()
    }

    /** The bank's page where the user adds a recipient. */
    fun getIntraFIAddRecipientURL(): String? = Utils.getStringOrNull(R.string.base_url)?.let { it + "transfers/add-recipient" }
}
