package com.banking.bankinglibrary.adapters;

import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

/**
 * Passes the action the user chose for an error on to a listener.
 */
public final class ActionAdapter {

    public interface Listener {
        void onAction(ErrorStatus.Action action);
    }

    /**
     * This is never instantiated; it only holds the Listener interface.
     */
    private ActionAdapter() {
    }
}
