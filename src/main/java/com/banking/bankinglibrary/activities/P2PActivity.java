/*
 * On create, a profile request decides the first fragment from the profile's registered flag, and
 * any other answer shows an error alert. Payments go through send, which stores the request as
 * pendingSend and attaches any token found in the flow's extras. onSendAnswer then does one of
 * three things: on success it clears both and shows a confirmation that closes the screen; on the
 * matching error code it opens the second-factor fragment on the back stack; otherwise it shows an
 * error. resumeFlow resends pendingSend, so a token stored under SecondFactorToken before that
 * call goes with the retry.
 */
package com.banking.bankinglibrary.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.activities.fragment.SecondFactorFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PProfileDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;
import com.banking.bankinglibrary.model.request.beans.P2PInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PSendMoneyInfoObj;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import app.navigation.P2PFlow;
import app.registry.SessionState;

/**
 * Sending money to people: asks the bank for the user's P2P profile, then shows the registration
 * (not registered yet) or the send money page. A payment the bank wants a second factor for waits
 * while the second-factor page asks for the code, and goes on with it (resumeFlow).
 */
public class P2PActivity extends IFSActivityController {

    /**
     * Compared with the error code of the error container that a failed send answer points to.
     */
    public static final String SECOND_FACTOR_REQUIRED = "30302";

    public P2PFlow p2pFlow;
    public P2PProfileDataContainer profile;
    /** The payment waiting for its second factor. */
    public P2PSendMoneyInfoObj pendingSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Before the fragments attach, which take it.
        p2pFlow = new P2PFlow(this);
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.navigation_p2p);
        inflateContent(R.layout.p2p_activity, null, false);
        // The profile request runs on every create, including after a recreation, and its answer
        // replaces the container's fragment without adding a back stack entry.
        Utils.startNetworkRequest(new P2PInfoObj(false), message -> {
            if (message.obj instanceof P2PProfileDataContainer) {
                profile = (P2PProfileDataContainer) message.obj;
                show(profile.registered ? new P2PSendMoneyFragment() : new P2PRegistrationFragment(), false);
            } else {
                showError(message);
            }
        });
    }

    void show(Fragment fragment, boolean back) {
        // An answer that arrives after the screen has started finishing shows no fragment.
        if (isFinishing()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.p2p_container, fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Sends the payment, with the second-factor token once the flow has one. */
    public void send(P2PSendMoneyInfoObj request) {
        pendingSend = request;
        // The token is read on each send, so a resend through resumeFlow picks up a token stored
        // since the first attempt. With none stored, Bundle.getString gives null.
        request.secondFactorToken = p2pFlow.extras.getString("SecondFactorToken");
        Utils.startNetworkRequest(request, this::onSendAnswer);
    }

    public void resumeFlow() {
        // onSendAnswer clears pendingSend after a completed payment, so a later call sends
        // nothing.
        if (pendingSend != null) {
            send(pendingSend);
        }
    }

    void onSendAnswer(Message message) {
        if (message.obj instanceof P2PSendMoneyDataContainer) {
            P2PSendMoneyDataContainer sent = (P2PSendMoneyDataContainer) message.obj;
            pendingSend = null;
            // Removing the token keeps it from being attached to a later payment in the same flow.
            p2pFlow.extras.remove("SecondFactorToken");
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.p2p_sent, Utils.formatCurrency(sent.amount), sent.recipient,
                            Utils.formatCurrency(sent.fee), sent.confirmationNumber))
                    .setCancelable(false)
                    .setPositiveButton(R.string.AlertButton_OK, (dialog, which) -> finish())
                    .show();
            return;
        }
        // arg2 selects one of the session's error containers. A missing container, or any other
        // code, falls through to showError.
        ErrorDataContainer error = SessionState.getInstance().getErrorContainer(message.arg2);
        if (error != null && SECOND_FACTOR_REQUIRED.equals(error.getErrorCode())) {
            SecondFactorFragment secondFactor = new SecondFactorFragment();
            Bundle args = new Bundle();
            args.putString("message", error.getErrorMessage());
            secondFactor.setArguments(args);
            // The second-factor page goes on the back stack, so Back returns to the page the
            // payment was sent from.
            show(secondFactor, true);
        } else {
            showError(message);
        }
    }

    void showError(Message message) {
        // Only a server error looks up the container. Other statuses, or a container without a
        // message, show the generic service-unavailable text.
        ErrorDataContainer error = message.arg1 == NetworkEventListener.Status.STATUS_SERVER_ERROR.code
                ? SessionState.getInstance().getErrorContainer(message.arg2) : null;
        new AlertDialog.Builder(this)
                .setTitle(R.string.AlertTitle_Sorry)
                .setMessage(error != null && error.getErrorMessage() != null ? error.getErrorMessage()
                        : Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable))
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.P2P;
    }
}
