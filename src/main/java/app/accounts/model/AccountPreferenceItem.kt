package app.accounts.model

import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel

/**
 * One account on the account preferences screen; the screen changes nickname, visibility and
 * place in the order as the bank accepts them.
 */
class AccountPreferenceItem(preference: AccountPreferencesResponseModel.AccountPreference) {
    /**
     * The id and name are fixed; nickname, visibility and order change as the bank accepts them.
     */
    val accountId: String = preference.accountId
    val displayName: String? = preference.displayName
    var nickname: String? = preference.nickname
    var visible: Boolean = preference.isVisible
    /**
     * Null when the bank gave no place.
     */
    var sortOrder: Int? = preference.sortOrder
}
