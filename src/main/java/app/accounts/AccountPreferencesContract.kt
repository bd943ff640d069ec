package app.accounts

import app.accounts.model.AccountPreferenceItem

/**
 * What the account preferences screen asks of its presenter: the bank's settings for preferences,
 * the accounts, and changes to an account's nickname, visibility and place in the order.
 */
interface AccountPreferencesContract {
    /**
     * The callback may be null.
     */
    fun fetchConfiguration(callback: ConfigCallback?)

    fun fetchAccounts(listener: AccountsCallback)

    /**
     * Visibility refusals come back on onVisibilityError.
     */
    fun updateVisibility(listener: UpdateCallback, accountId: String, visible: Boolean)

    /**
     * The items in their new order.
     */
    fun updateSortOrder(listener: UpdateCallback, items: ArrayList<AccountPreferenceItem?>)

    fun updateNickname(listener: UpdateCallback, accountId: String, nickname: String)

    /** Forgets the callbacks of the requests in flight. */
    fun reset()
}
