/*
 * create() puts the title, icon and message into arguments but hands the event over as a plain
 * field. EventDialogFragment reads both back in onCreateDialog. Its OK button asks the dialog to
 * dismiss first and then posts the event if one is set.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Makes the app's simple message dialogs.
 */
public final class DialogFragmentFactory {

    /**
     * A dialog with a title, an optional icon (-1 for none) and a message; its OK button posts the
     * event, when there is one, on the app's event bus.
     */
    public static DialogFragment create(String title, int iconResId, String message, DeeplinkDialogEvent event) {
        EventDialogFragment dialog = new EventDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // -1 is the no-icon marker that onCreateDialog checks.
        args.putInt("icon", iconResId);
        args.putString("message", message);
        dialog.setArguments(args);
        // The event lives only in this field, not in the arguments, so an instance the system
        // rebuilds through the no-argument constructor has a null event and OK only closes it.
        dialog.event = event;
        return dialog;
    }

    /**
     * The dialog create() makes.
     */
    public static class EventDialogFragment extends DialogFragment {

        /**
         * Null means OK just closes the dialog.
         */
        public DeeplinkDialogEvent event;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                    .setTitle(args.getString("title"))
                    .setMessage(args.getString("message"))
                    .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Dismissal is requested before posting, so subscribers handle the
                            // event while the dialog is already closing.
                            dialogInterface.dismiss();
                            if (event != null) {
                                Utils.getSharedInstance().post(event);
                            }
                        }
                    });
            // The default -1 also covers a bundle without an icon key. For example, create(t, -1,
            // m, e) shows no icon, while any other id goes to setIcon.
            int icon = args.getInt("icon", -1);
            if (icon != -1) {
                builder.setIcon(icon);
            }
            return builder.create();
        }
    }
}
