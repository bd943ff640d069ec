package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.events.DialogConfirmationEvent;

/**
 * A message dialog with an action button and, optionally, a close button; each posts its event on
 * the app's event bus when it has one.
 */
public class MessageDialogFragment extends AlertDialogFragment {

    /**
     * Only the message is required. Any other field left unset goes into the arguments as null.
     */
    public static class Builder {
        public final String message;
        public String title;
        public String actionText;
        public DialogConfirmationEvent actionEvent;
        public String closeText;
        public DialogConfirmationEvent closeEvent;

        public Builder(String message) {
            this.message = message;
        }

        public MessageDialogFragment build() {
            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setArguments(arguments(title, message, actionText, actionEvent, closeText, closeEvent));
            return fragment;
        }
    }

    /**
     * Shows the dialog unless the screen has already saved its state, when a show would throw.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        // When the state is already saved, the dialog is simply not shown; nothing is queued for
        // later.
        if (!fragmentManager.isStateSaved()) {
            show(fragmentManager, tag);
        }
    }
}
