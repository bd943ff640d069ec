/*
 * Shows an ErrorStatus as a modal alert with a title, a message in a custom layout and one OK
 * button, then reports the status's action back to the caller. newInstance copies the title text,
 * message and action into the arguments bundle, so they survive fragment recreation, while the
 * listener lives only in a field. onCreateDialog reads those arguments, falling back to the
 * backend server error texts, and the OK click calls the listener before dismissing.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

public class ErrorDialogFragment extends DialogFragment {
    public ActionListener listener;

    public interface ActionListener {
        void onAction(ErrorStatus.Action action);
    }

    public static ErrorDialogFragment newInstance(ErrorStatus errorStatus, ActionListener actionListener) {
        ErrorDialogFragment errorDF = new ErrorDialogFragment();
        // The listener is not saved in the arguments, so a fragment the system recreates through
        // its no-argument constructor has none, and OK then only dismisses.
        errorDF.listener = actionListener;
        errorDF.setCancelable(false);
        // With no status or container, an empty arguments bundle is kept.
        errorDF.setArguments(new Bundle());
        if (!(errorStatus == null || errorStatus.statusContainer == null)) {
            ErrorStatusContainer statusContainer = errorStatus.statusContainer;
            Bundle arguments = new Bundle();
            // The title is resolved to text here, when the fragment is built, rather than when the
            // dialog is shown.
            arguments.putString("extra_title", Utils.getStringOrNull(statusContainer.titleResId));
            arguments.putString("extra_message", statusContainer.getMessage());
            arguments.putSerializable("extra_action", errorStatus.action);
            errorDF.setArguments(arguments);
        }
        return errorDF;
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bundle.getString with a default also returns the default when the stored value is null,
        // so a missing or null title or message shows the backend server error text.
        String title = getArguments().getString("extra_title", getResources().getString(R.string.AlertTitle_BackendServerError));
        String message = getArguments().getString("extra_message", getResources().getString(R.string.AlertMessage_BackendServerError));
        // This is null when the arguments bundle was left empty; the listener then receives null.
        final ErrorStatus.Action action = (ErrorStatus.Action) getArguments().getSerializable("extra_action");
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.confirmation_dialog_fragment_layout, null);
        ((TextView) dialogView.findViewById(R.id.message)).setText(message);
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.this;
                ActionListener actionListener = errorDialogFragment.listener;
                if (actionListener != null) {
                    actionListener.onAction(action);
                }
                errorDialogFragment.dismiss();
            }
        });
        builder.setTitle(title);
        builder.setView(dialogView);
        // Back presses and outside touches are blocked at both fragment and dialog level, so OK is
        // the only way for the user to close it and have the action delivered.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
