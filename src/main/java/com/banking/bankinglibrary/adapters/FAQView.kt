/*
 * Both entry types implement Parcelable by hand, so FAQ lists can go into bundles and intents.
 * Each CREATOR reads the fields back in the exact order writeToParcel wrote them.
 */
package com.banking.bankinglibrary.adapters

import android.os.Parcel
import android.os.Parcelable

/** The entries of a FAQ list: section headers, and questions with their answers. */
object FAQView {
    class Header(val text: String) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(text)
        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Header> {
            /**
             * The !! throws if the parcel held null. writeToParcel writes text, which is a
             * non-null String.
             */
            override fun createFromParcel(parcel: Parcel) = Header(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Header>(size)
        }
    }

    class Item(val question: String, val answer: String, var expanded: Boolean = false) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeString(answer)
            // expanded travels as an int, 1 or 0, and is read back as true only when it equals 1.
            parcel.writeInt(if (expanded) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Item> {
            /**
             * The reads follow the write order of question, answer, flag; swapping them would mix
             * question and answer.
             */
            override fun createFromParcel(parcel: Parcel) = Item(parcel.readString()!!, parcel.readString()!!, parcel.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<Item>(size)
        }
    }
}
