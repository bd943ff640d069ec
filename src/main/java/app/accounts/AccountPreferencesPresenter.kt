/*
 * Turns account-preference screen requests into background tasks and routes each task's result
 * back to the caller's callback. Each public request restarts the session timer, stores its
 * callback in one of three fields, builds the request body and starts a task with this presenter
 * as listener. The task answers through the notify and on methods. Each one calls the stored
 * callback and then nulls the field, so a stored callback fires at most once. Visibility,
 * sort-order and nickname updates share one update field, so starting any of them replaces an
 * update callback that is still waiting. reset drops all three callbacks, so results that arrive
 * later reach no one.
 */
package app.accounts

import android.content.Context
import app.accounts.model.AccountPreferenceItem
import app.accounts.tasks.FetchAccountsTask
import app.accounts.tasks.FetchConfigurationTask
import app.accounts.tasks.UpdateNicknameTask
import app.accounts.tasks.UpdateSortOrderTask
import app.accounts.tasks.UpdateVisibilityTask
import app.device.SessionTimer
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody
import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel

class AccountPreferencesPresenter: AccountPreferencesContract, FetchConfigurationTask.Listener,
    FetchAccountsTask.Listener, UpdateNicknameTask.Listener, UpdateVisibilityTask.Listener,
    UpdateSortOrderTask.Listener {

    /**
     * Passed to every task this presenter starts.
     */
    private val context: Context
    constructor(context: Context) {
        this.context = context
    }
    private var accountsCallback: AccountsCallback? = null
    private var configCallback: ConfigCallback? = null
    /**
     * Shared by all three update kinds; every update-related notify method clears it after calling
     * it.
     */
    private var updateListener: UpdateCallback? = null
    
    override fun fetchConfiguration(callback: ConfigCallback?) {
        clearPendingRequests()
        configCallback = callback
        FetchConfigurationTask(context, this).execute()
    }

    override fun fetchAccounts(listener: AccountsCallback) {
        clearPendingRequests()
        accountsCallback = listener
        FetchAccountsTask(context, this).execute()
    }

    override fun updateVisibility(listener: UpdateCallback, accountId: String, visible: Boolean) {
        clearPendingRequests()
        updateListener = listener
        val visibilityUpdate = AccountPreferenceUpdateVisibilityRequestBody.VisibilityUpdate(accountId, visible)
        val updateList = arrayListOf(visibilityUpdate)
        val data = AccountPreferenceUpdateVisibilityRequestBody(updateList)
        UpdateVisibilityTask(context, data,this).execute()
    }

    override fun updateSortOrder(listener: UpdateCallback, items: ArrayList<AccountPreferenceItem?>) {
        clearPendingRequests()
        updateListener = listener
        val sortOrderUpdate = arrayListOf<AccountPreferenceUpdateSortOrderRequestBody.SortOrderUpdate>()
        // Null items are skipped, e.g. [A with order 0, null, B with order 1] becomes two updates.
        items.forEach { item ->
            item?.let {
                val update = AccountPreferenceUpdateSortOrderRequestBody.SortOrderUpdate(it.accountId, it.sortOrder)
                sortOrderUpdate.add(update)
            }
        }
        // With an empty or all-null list no task starts, so the stored listener gets no call until
        // a later request or reset replaces it.
        if(!sortOrderUpdate.isEmpty()) {
            val data = AccountPreferenceUpdateSortOrderRequestBody(sortOrderUpdate)
            UpdateSortOrderTask(context, data,this).execute()
        }
    }

    override fun updateNickname(
        listener: UpdateCallback,
        accountId: String,
        nickname: String
    ) {
        clearPendingRequests()
        updateListener = listener
        val nicknameUpdate = AccountPreferenceUpdateNicknameRequestBody.NicknameUpdate(accountId, nickname)
        val nicknameUpdates = arrayListOf(nicknameUpdate)
        val data = AccountPreferenceUpdateNicknameRequestBody(nicknameUpdates)
        UpdateNicknameTask(context, data, this).execute()
    }

    override fun notifyConfigLoaded(responseModel: AccountPreferencesConfigurationResponseModel?) {
        configCallback?.onLoaded(responseModel)
        configCallback = null
    }

    override fun notifyConfigFailed(errorResponse: ErrorResponse) {
        configCallback?.onError(errorResponse)
        configCallback = null
    }

    override fun onAccountsLoaded(listModel: AccountPreferencesResponseModel?) {
        // A null model or a null list gives an empty list, and the callback still receives
        // onLoaded.
        val accounts = listModel?.accountPreferences ?: arrayListOf()
        val itemList: ArrayList<AccountPreferenceItem?> = ArrayList(accounts.size)
        accounts.forEach {
            itemList.add(AccountPreferenceItem(it))
        }
        // Stable ascending sort by sortOrder: orders 3, 1, 2 arrive as 1, 2, 3, and equal orders
        // keep their response order.
        itemList.sortWith(compareBy { it?.sortOrder })
        accountsCallback?.onLoaded(itemList)
        accountsCallback = null
    }

    override fun notifyAccountsFailed(errorResponse: ErrorResponse) {
        accountsCallback?.onError(errorResponse)
        accountsCallback = null
    }

    override fun notifyUpdateFailed(errorResponse: ErrorResponse) {
        updateListener?.onError(errorResponse)
        updateListener = null
    }

    override fun notifyUpdateCancelled() {
        updateListener?.onCancelled()
        updateListener = null
    }

    /**
     * Visibility failures go to onVisibilityError, while sort and generic update failures use
     * onError.
     */
    override fun notifyVisibilityFailed(errorResponse: ErrorResponse) {
        updateListener?.onVisibilityError(errorResponse)
        updateListener = null
    }

    override fun notifyUpdateSucceeded() {
        updateListener?.onSuccess()
        updateListener = null
    }

    /**
     * Same effect as notifyUpdateCancelled; both report onCancelled on the shared update callback.
     */
    override fun notifyCancelled() {
        updateListener?.onCancelled()
            updateListener = null
    }

    override fun notifySortFailed(errorResponse: ErrorResponse) {
        updateListener?.onError(errorResponse)
        updateListener = null
    }

    /**
     * After this, tasks already started still finish, but their results find only null callbacks.
     */
    override fun reset() {
        configCallback = null
        accountsCallback = null
        updateListener = null
    }

    /**
     * Runs before every request, restarting and then resetting the SessionTimer singleton.
     */
    private fun clearPendingRequests() {
        // Restart the session timer before each request
        SessionTimer.getInstance().restartTimer()
        SessionTimer.getInstance().reset()
    }
}
