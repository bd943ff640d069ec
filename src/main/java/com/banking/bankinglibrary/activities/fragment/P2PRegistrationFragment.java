package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PProfileDataContainer;
import com.banking.bankinglibrary.model.request.beans.P2PInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.navigation.P2PFlow;
import app.registry.SessionState;

/**
 * Registration for sending money to people: Register enrols the user with the bank; then the P2P
 * screen opens afresh (the flow) and this one closes. A refusal shows the bank's words and its
 * support number; another failure offers to try again or to leave.
 */
public class P2PRegistrationFragment extends BaseBankingController {

    public P2PFlow p2pActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be P2PActivity, or the cast fails on attach.
        p2pActivity = ((P2PActivity) context).p2pFlow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.p2p_registration_fragment, container, false);
        rootView.findViewById(R.id.p2p_register_button).setOnClickListener(view -> register());
        return rootView;
    }

    void register() {
        showLoading();
        Utils.startNetworkRequest(new P2PInfoObj(true), message -> {
            // The progress dialog is hidden first, even when the screen is already gone.
            hideProgressDialog();
            // The answer can arrive after the user has left. Then nothing is shown.
            if (!isAdded()) {
                return;
            }
            // The error is looked up by the request type in arg2.
            ErrorDataContainer error = SessionState.getInstance().getErrorContainer(message.arg2);
            // Only a server error that carries a message counts as a refusal. Every other failure
            // gets the retry dialog.
            if (message.arg1 == Status.STATUS_SERVER_ERROR.code && error != null && error.getErrorMessage() != null) {
                // The bank refused: its words, with the support number.
                P2PRegistrationErrorFragment refused = new P2PRegistrationErrorFragment();
                Bundle args = new Bundle();
                args.putString("message", error.getErrorMessage());
                refused.setArguments(args);
                // The refusal takes this screen's place in the container.
                getParentFragmentManager().beginTransaction().replace(R.id.p2p_container, refused).commit();
                return;
            }
            // Not cancelable, so the user has to pick one of the buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setCancelable(false);
            // Success is known by the answer being a profile.
            if (message.obj instanceof P2PProfileDataContainer) {
                builder.setMessage(R.string.p2p_registered)
                        .setPositiveButton(R.string.AlertButton_OK, new P2PRegistrationConfirmListener(this));
            } else {
                builder.setMessage(R.string.p2p_registration_failed)
                        .setPositiveButton(R.string.p2p_retry, new P2PRegistrationRetryListener(this))
                        .setNegativeButton(R.string.p2p_not_now, new P2PRegistrationDismissListener(this));
            }
            builder.show();
        });
    }

    /** Leaves registration: the P2P screen closes. */
    public void dismiss() {
        // Leaving closes the whole P2P screen, not just this step.
        requireActivity().finish();
    }

    /** Ends this run of the flow once it has been launched again. */
    public void dismissFlow() {
        // The relaunched flow continues on its own, so this run closes.
        requireActivity().finish();
    }
}
