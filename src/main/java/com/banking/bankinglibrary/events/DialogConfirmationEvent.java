/*
 * Carries one int choice code through a Parcel: writeToParcel stores only action, and CREATOR
 * rebuilds the event through the protected Parcel constructor, which reads that int back in the
 * same order.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Posted on the app's event bus when the user confirms a dialog; action tells the listener which
 * choice was made.
 */
public class DialogConfirmationEvent implements Parcelable {
    public int action;

    /**
     * With no argument, action stays 0, so a listener cannot tell this from an event built with
     * action 0.
     */
    public DialogConfirmationEvent() {
    }

    public DialogConfirmationEvent(int action) {
        this.action = action;
    }

    /**
     * Reads must follow the order writeToParcel writes; here that is just the one int.
     */
    protected DialogConfirmationEvent(Parcel in) {
        action = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DialogConfirmationEvent> CREATOR = new Creator<DialogConfirmationEvent>() {
        @Override
        public DialogConfirmationEvent createFromParcel(Parcel in) {
            return new DialogConfirmationEvent(in);
        }

        @Override
        public DialogConfirmationEvent[] newArray(int size) {
            return new DialogConfirmationEvent[size];
        }
    };
}
