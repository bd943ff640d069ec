/*
 * Binds every entry to a single TextView row, picking the text by the entry's type. toggle flips
 * an Item's expanded flag in place and rebinds only that row, so the answer appears or disappears
 * under its question.
 */
package com.banking.bankinglibrary.adapters

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.R

/** The mobile cash FAQ: headers, and questions that show their answer once tapped. */
class MobileCashFAQAdapter(val items: List<Parcelable>) : RecyclerView.Adapter<MobileCashFAQAdapter.Row>() {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.account_row, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        // A header shows its text and a collapsed item its question. An expanded item shows the
        // question and answer on two lines, and any other Parcelable gets an empty row.
        holder.text.text = when (item) {
            is FAQView.Header -> item.text
            is FAQView.Item -> if (item.expanded) item.question + "\n" + item.answer else item.question
            else -> ""
        }
    }

    /** Shows or hides a question's answer. */
    fun toggle(position: Int) {
        (items.getOrNull(position) as? FAQView.Item)?.let {
            // The flag is kept on the shared item object. A position past the end, or one holding
            // a header, changes nothing.
            it.expanded = !it.expanded
            notifyItemChanged(position)
        }
    }
}
