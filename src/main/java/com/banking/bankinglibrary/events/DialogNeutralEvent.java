/*
 * Packs one int choice code into a Parcel and back. There is no Parcel constructor, so CREATOR
 * reads the int itself and hands it to the public constructor.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** Posted on the app's event bus when the user picks a dialog's neutral choice. */
public class DialogNeutralEvent implements Parcelable {
    public int action;

    public DialogNeutralEvent(int action) {
        this.action = action;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogNeutralEvent> CREATOR = new Creator<DialogNeutralEvent>() {
        @Override
        public DialogNeutralEvent createFromParcel(Parcel in) {
            // Reads the single int that writeToParcel wrote, in the same position.
            return new DialogNeutralEvent(in.readInt());
        }

        @Override
        public DialogNeutralEvent[] newArray(int size) {
            return new DialogNeutralEvent[size];
        }
    };
}
