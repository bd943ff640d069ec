/*
 * The whole dialog is rebuilt from its arguments bundle, so it survives the system recreating it.
 * A button is added only when its label is present. Its click hands the Parcelable stored under
 * the matching event key to post, which skips null. showDialog tags the fragment with its class
 * name.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.utils.Utils;

/**
 * A dialog with a title, a message and up to three buttons (arguments MCW_TITLE, MCW_MESSAGE and
 * MCW_POSITIVE/NEGATIVE/NEUTRAL_LABEL); each button posts its event (MCW_..._EVENT) on the app's
 * event bus.
 */
public class ConfirmationDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("MCW_TITLE"))
                .setMessage(args.getString("MCW_MESSAGE"));
        // With no labels the dialog has only a title and a message. A label without its event
        // gives a button that just closes the dialog.
        if (args.getString("MCW_POSITIVE_LABEL") != null) {
            // The event is read from the captured bundle when the button is clicked, not when the
            // dialog is built.
            builder.setPositiveButton(args.getString("MCW_POSITIVE_LABEL"), (dialog, which) -> post(args.getParcelable("MCW_POSITIVE_EVENT")));
        }
        if (args.getString("MCW_NEGATIVE_LABEL") != null) {
            builder.setNegativeButton(args.getString("MCW_NEGATIVE_LABEL"), (dialog, which) -> post(args.getParcelable("MCW_NEGATIVE_EVENT")));
        }
        if (args.getString("MCW_NEUTRAL_LABEL") != null) {
            builder.setNeutralButton(args.getString("MCW_NEUTRAL_LABEL"), (dialog, which) -> post(args.getParcelable("MCW_NEUTRAL_EVENT")));
        }
        return builder.create();
    }

    /**
     * A missing key yields null, and null is dropped rather than posted.
     */
    public static void post(Parcelable event) {
        if (event != null) {
            Utils.getSharedInstance().post(event);
        }
    }

    /**
     * The tag is the full class name, so findFragmentByTag with that name finds a shown instance.
     */
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getName());
    }
}
