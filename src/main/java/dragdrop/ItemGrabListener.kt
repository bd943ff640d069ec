package dragdrop

import androidx.recyclerview.widget.RecyclerView

/** Told when the user grabs a row's handle to drag it. */
interface ItemGrabListener {
    /**
     * The holder is nullable; the adapter calls this on the handle's first touch.
     */
    fun onItemGrabbed(holder: RecyclerView.ViewHolder?)
}
