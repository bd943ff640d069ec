/*
 * Binds each account from the controller's items to a row and reports visibility, nickname taps,
 * grabs and reordering back to the controller.
 */
package reorder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import dragdrop.ItemGrabListener
import java.util.Collections

/**
 * The rows of the account preferences screen: each account's name (tap to give it a nickname),
 * a switch to show or hide it, and in drag mode a handle to move it.
 */
class ReorderableAdapter(
    private val controller: AccountPreferencesController,
    private val grabListener: ItemGrabListener
) : RecyclerView.Adapter<ReorderableAdapter.RowHolder>(), app.dragdrop.ui.ReorderableAdapter {
    /**
     * Read only when a row binds, so rows show or hide their handle only once they are bound
     * again.
     */
    var dragMode = false

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val handle: View = view.findViewById(R.id.account_preference_handle)
        val name: TextView = view.findViewById(R.id.account_preference_name)
        val account: TextView = view.findViewById(R.id.account_preference_account)
        val visible: CompoundButton = view.findViewById(R.id.account_preference_visible)
    }

    override fun getItemCount() = controller.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.account_preference_row, parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // A null item returns before any view is set, so a recycled row keeps what it last showed.
        val item = controller.items[position] ?: return
        // With a nickname, the name line shows the nickname and the second line shows the display
        // name; without one, the second line is hidden.
        holder.name.text = if (item.nickname.isNullOrBlank()) item.displayName else item.nickname
        holder.account.text = item.displayName
        holder.account.visibility = if (item.nickname.isNullOrBlank()) View.GONE else View.VISIBLE
        // The listener is cleared first so that setting isChecked on a recycled row does not
        // report the old row's item to the controller.
        holder.visible.setOnCheckedChangeListener(null)
        holder.visible.isChecked = item.visible
        holder.visible.setOnCheckedChangeListener { _, checked -> controller.onVisibilityChanged(item, checked) }
        holder.name.setOnClickListener { controller.onNicknameClicked(item) }
        holder.handle.visibility = if (dragMode) View.VISIBLE else View.GONE
        // A press on the handle starts the grab, and returning false leaves the touch unconsumed
        // for other handlers.
        holder.handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                grabListener.onItemGrabbed(holder)
            }
            false
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The controller's list is changed in place, so its order matches what the rows show.
        Collections.swap(controller.items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        // Rows are not swiped away on this screen.
    }

    override fun onItemClear(position: Int) {
        // Tells the controller to take up the order now held in its items list.
        controller.onOrderChanged()
    }
}
