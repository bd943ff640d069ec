/*
 * Hosts the account preferences list in a RecyclerView and adds drag-and-drop reordering with
 * spoken accessibility feedback. setup must run before updateDragMode or any grab, because adapter
 * and touchCallback are lateinit and itemTouchHelper stays null until then. The adapter gets this
 * view as its ItemGrabListener, so grabs come back through onItemGrabbed, which starts the drag on
 * the attached ItemTouchHelper and announces it. The announcements field is read when setup runs,
 * for the move callback, and again on each grab.
 */
package com.banking.settings.accountpreferences.views

import app.device.AccessibilityHelper
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import announcements.Announcements
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import databinding.AccountPreferencesBinding
import dragdrop.ItemGrabListener
import app.dragdrop.ItemTouchCallback
import reorder.ItemMoveCallback
import reorder.ReorderableAdapter

/**
 * View to represent the "account preferences" experience. Provides drag and drop support.
 */
internal class AccountPreferencesView : FrameLayout, ItemGrabListener {
  private val binding = AccountPreferencesBinding.inflate(LayoutInflater.from(context), this)

  lateinit var adapter: ReorderableAdapter
  private lateinit var touchCallback: ItemTouchCallback
  private var itemTouchHelper: ItemTouchHelper? = null

  /** Optional instance for providing drag drop announcements. */
  var announcements: Announcements? = null

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  /** Sets up the recycler view adapter and its drag and drop support. */
  fun setup(controller: AccountPreferencesController) {
    adapter = ReorderableAdapter(controller, this)
    val itemMoveCallback = ItemMoveCallback(context).apply {
      // The value is copied when setup runs, so announcements must be assigned before setup for
      // the move callback to get it.
      announcements = this@AccountPreferencesView.announcements
    }

    binding.recyclerView.adapter = adapter

    touchCallback = ItemTouchCallback(adapter, itemMoveCallback)
    itemTouchHelper = ItemTouchHelper(touchCallback)
      .apply { attachToRecyclerView(binding.recyclerView) }
  }

  /** Switches to drag mode: dragging as given, swiping disabled. */
  fun updateDragMode(isDragMode: Boolean) {
    adapter.dragMode = true
    touchCallback.dragEnabled = isDragMode
    touchCallback.swipeEnabled = false
    // Assigning the adapter again makes the RecyclerView drop its current rows and bind them
    // afresh, so visible items redraw with the new drag state.
    binding.recyclerView.adapter = adapter
  }

  /** Starts dragging the grabbed item and announces the grab. */
  override fun onItemGrabbed(holder: RecyclerView.ViewHolder?) {
    // A null holder skips the drag, but the grab is still announced.
    if (holder != null) {
      itemTouchHelper?.startDrag(holder)
    }

    val defaultMessage = context.resources.getString(R.string.drag_grab_description)
    val text = announcements?.text
    // Custom text is used only when it has a non-whitespace character; null, empty or blank text
    // falls back to the default string.
    val message = when {
      text != null && text.isNotBlank() -> text
      else -> defaultMessage
    }

    AccessibilityHelper.announce(context, message)
  }
}
