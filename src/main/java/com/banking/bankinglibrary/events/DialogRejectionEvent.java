/*
 * Makes the same Parcel round trip as the neutral event. The only field, action, is written as one
 * int, and CREATOR reads it back into the public constructor.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** Posted on the app's event bus when the user picks a dialog's negative choice. */
public class DialogRejectionEvent implements Parcelable {
    public int action;

    public DialogRejectionEvent(int action) {
        this.action = action;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added later must be written here and read in createFromParcel in the same order,
        // or every value after it shifts.
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogRejectionEvent> CREATOR = new Creator<DialogRejectionEvent>() {
        @Override
        public DialogRejectionEvent createFromParcel(Parcel in) {
            return new DialogRejectionEvent(in.readInt());
        }

        @Override
        public DialogRejectionEvent[] newArray(int size) {
            return new DialogRejectionEvent[size];
        }
    };
}
