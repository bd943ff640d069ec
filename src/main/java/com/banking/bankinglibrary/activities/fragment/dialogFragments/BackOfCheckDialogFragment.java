/*
 * Builds an alert that back presses and outside taps cannot close, from two strings read out of
 * the arguments bundle. Because the texts live in the arguments, they come back when the system
 * rebuilds the fragment. Pressing OK posts a new TutorialCompleteEvent to the default EventBus.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import events.TutorialCompleteEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Before the back of a check is captured: reminds the user to endorse it, with the endorsement
 * line to write. Its OK posts TutorialCompleteEvent.
 */
public class BackOfCheckDialogFragment extends DialogFragment {

    /**
     * A null title is stored as given; onCreateDialog then uses the remember-to-endorse string in
     * its place.
     */
    public static BackOfCheckDialogFragment newInstance(String endorsementText, String title) {
        BackOfCheckDialogFragment dialog = new BackOfCheckDialogFragment();
        Bundle args = new Bundle();
        args.putString("endorsementText", endorsementText);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = requireArguments().getString("title");
        // The user closes it through OK, so each close by the user posts the completion event.
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title != null ? title : Utils.getStringOrNull(R.string.remember_to_endorse))
                .setMessage(requireArguments().getString("endorsementText"))
                .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> EventBus.getDefault().post(new TutorialCompleteEvent()))
                .create();
    }
}
