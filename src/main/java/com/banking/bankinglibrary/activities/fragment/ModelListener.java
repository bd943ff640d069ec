package com.banking.bankinglibrary.activities.fragment;

/**
 * A screen whose dialog's button hands the choice back to it (FragmentDialogClickListener's
 * branch 2); ResultListener is told of it once a result is ready.
 */
public interface ModelListener {
    /**
     * Called when the dialog's button is pressed. The screen acts on its own state.
     */
    void handleDialogAction();
}
