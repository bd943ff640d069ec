/*
 * Loads the bank's preference configuration, then the accounts, into items, which the preferences
 * view's adapter draws. Each nickname, visibility or order change goes through save, which keeps
 * the local change in onSaved and shows loading before sending. onSuccess applies it, onError
 * shows the bank's message and reloads, and onCancelled drops it.
 */
package com.banking.settings.accountpreferences.controllers

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import app.accounts.AccountPreferencesPresenter
import app.accounts.AccountsCallback
import app.accounts.ConfigCallback
import app.accounts.UpdateCallback
import app.accounts.model.AccountPreferenceItem
import app.presenter.PresenterHolder
import com.banking.bankinglibrary.controller.BaseBankingController
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferencesView
import com.banking.settings.accountpreferences.views.NoAccountsView

/**
 * Account preferences, opened from settings: the user's accounts from the bank, each renamed,
 * shown or hidden, and moved in the order, every change saved to the bank as it is made.
 */
class AccountPreferencesController : BaseBankingController(), ConfigCallback, AccountsCallback, UpdateCallback {
    /** The accounts in the order shown. */
    val items = ArrayList<AccountPreferenceItem?>()
    private val holder = PresenterHolder(0)
    private var nicknameMaxLength = 0
    /**
     * True while accounts are dragged into a new order; the reorder button and back both read it.
     */
    private var dragMode = false
    private lateinit var preferencesView: AccountPreferencesView
    private lateinit var noAccountsView: NoAccountsView
    private lateinit var reorderButton: Button

    /** Applies a change locally once the bank has taken it; null while none is being saved. */
    private var onSaved: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = getThemedInflater(inflater).inflate(R.layout.account_preferences_controller, container, false)
        rootView = view
        preferencesView = view.findViewById(R.id.account_preferences_view)
        noAccountsView = view.findViewById(R.id.no_accounts_view)
        reorderButton = view.findViewById(R.id.account_preferences_reorder)
        noAccountsView.setup()
        preferencesView.setup(this)
        reorderButton.setOnClickListener { updateDragMode(!dragMode) }
        // Tied to the view's lifecycle, so back reaches onBackPressed only while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackPressed()
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The configuration answer goes on to fetch the accounts, so the loading indicator shown
        // here stays up across both calls until onLoaded(items) hides it.
        holder.storedPresenter = AccountPreferencesPresenter(requireContext())
        showLoading()
        holder.presenter.fetchConfiguration(this)
    }

    override fun onDestroyView() {
        holder.presenter.reset()
        super.onDestroyView()
    }

    /** Back leaves drag mode first, then the screen. */
    fun onBackPressed() {
        if (dragMode) {
            updateDragMode(false)
        } else {
            navigateBack()
        }
    }

    fun updateDragMode(isDragMode: Boolean) {
        dragMode = isDragMode
        preferencesView.updateDragMode(isDragMode)
        reorderButton.setText(if (isDragMode) R.string.account_preferences_done else R.string.account_preferences_reorder)
    }

    override fun onLoaded(configuration: AccountPreferencesConfigurationResponseModel?) {
        // A missing configuration gives 0, and 0 means the nickname field gets no length filter.
        nicknameMaxLength = configuration?.nicknameMaxLength ?: 0
        holder.presenter.fetchAccounts(this)
    }

    override fun onLoaded(items: ArrayList<AccountPreferenceItem?>) {
        hideProgressDialog()
        this.items.clear()
        this.items.addAll(items)
        preferencesView.adapter.notifyDataSetChanged()
        // An empty list shows the no-accounts view instead; the reorder button needs at least two
        // accounts.
        noAccountsView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        preferencesView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        reorderButton.visibility = if (items.size > 1) View.VISIBLE else View.GONE
    }

    fun onNicknameClicked(item: AccountPreferenceItem) {
        val input = EditText(activity)
        input.id = R.id.account_preference_nickname
        input.setText(item.nickname ?: "")
        if (nicknameMaxLength > 0) {
            input.filters = arrayOf(InputFilter.LengthFilter(nicknameMaxLength))
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_preferences_nickname_title)
            .setView(input)
            .setPositiveButton(R.string.account_preferences_save) { _, _ ->
                val nickname = input.text.toString().trim()
                // The item takes the nickname only once the bank accepts it, so the list keeps the
                // old name until onSuccess.
                save({ item.nickname = nickname }) { holder.presenter.updateNickname(this, item.accountId, nickname) }
            }
            .setNegativeButton(R.string.AlertButton_Cancel, null)
            .show()
    }

    fun onVisibilityChanged(item: AccountPreferenceItem, visible: Boolean) {
        save({ item.visible = visible }) { holder.presenter.updateVisibility(this, item.accountId, visible) }
    }

    /** A drag ended: the accounts' new places go to the bank when the order changed. */
    fun onOrderChanged() {
        // Places are 1-based: the order is unchanged when the item at each index i has sortOrder
        // i+1. For example, dragging [A(1), B(2)] to [B(2), A(1)] fails on B, so the items are
        // renumbered to B=1, A=2 and the whole list is sent.
        if (items.withIndex().all { (index, item) -> item?.sortOrder == index + 1 }) {
            return
        }
        items.forEachIndexed { index, item -> item?.sortOrder = index + 1 }
        // The places are already set on the items, so the pending change is empty, but it still
        // marks a save in progress, so a refusal reloads the bank's order.
        save({}) { holder.presenter.updateSortOrder(this, ArrayList(items)) }
    }

    private fun save(apply: () -> Unit, request: () -> Unit) {
        // Stored before the request so its answer finds it.
        onSaved = apply
        showLoading()
        request()
    }

    override fun onSuccess() {
        hideProgressDialog()
        onSaved?.invoke()
        onSaved = null
        preferencesView.adapter.notifyDataSetChanged()
    }

    /** The bank refused: its message shows, and a refused change is undone by reloading. */
    override fun onError(errorResponse: ErrorResponse) {
        hideProgressDialog()
        showAlert(R.string.AlertTitle_Sorry, errorResponse.errorMessage)
        // Only a failed save reloads; an error with nothing pending just shows its message.
        if (onSaved != null) {
            onSaved = null
            holder.presenter.fetchAccounts(this)
        }
    }

    override fun onVisibilityError(errorResponse: ErrorResponse) = onError(errorResponse)

    override fun onCancelled() {
        hideProgressDialog()
        // The pending change is dropped without being applied or reloaded.
        onSaved = null
    }
}
