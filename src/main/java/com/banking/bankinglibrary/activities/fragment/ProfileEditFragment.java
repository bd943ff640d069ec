/*
 * Each time the view is made, the profile is loaded with an empty ProfileInfoObj, and its values
 * are shown as hints over empty fields. save sends only the fields the user filled in. The answers
 * to both requests arrive in onNetworkEvent, and changes tells them apart: it is null for a load
 * answer and holds the sent fields for a save answer. After a save answer is handled, changes is
 * set back to null.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ProfileDataContainer;
import com.banking.bankinglibrary.model.request.beans.ProfileInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.registry.SessionState;

/**
 * The user's profile, opened from settings: the user id and email the bank holds, shown as hints.
 * The fields filled in are sent as changes; a changed user id ends the session, to sign in with it.
 */
public class ProfileEditFragment extends BaseBankingController implements NetworkEventListener {
    public EditText username;
    public EditText email;
    /** The changes sent last, by field. */
    public Map<String, String> changes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.profile_edit_fragment, container, false);
        username = rootView.findViewById(R.id.profile_username);
        email = rootView.findViewById(R.id.profile_email);
        rootView.findViewById(R.id.profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared, so the first answer after the view appears is read as the plain profile load,
        // not as the result of a save.
        changes = null;
        showLoading();
        // A null change set asks for the profile as it is.
        Utils.startNetworkRequest(new ProfileInfoObj(null), this);
    }

    @SuppressWarnings("unchecked")
    public void save() {
        // Insertion order is kept, so the username comes before the email in the request.
        changes = new LinkedHashMap<>();
        changes.put("updatedUsername", username.getText().toString().trim());
        changes.put("updatedEmail", email.getText().toString().trim());
        // A field left empty keeps its value.
        changes.entrySet().removeIf(new FieldMatchPredicate("", 1));
        // If both fields were left blank, no request is sent and no loading indicator is shown.
        if (!changes.isEmpty()) {
            showLoading();
            Utils.startNetworkRequest(new ProfileInfoObj(changes), this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNetworkEvent(Message message) {
        // The progress dialog is dismissed before the isAdded check, so it closes even when the
        // answer arrives after the fragment is detached.
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        // On a failure, or on a payload that is not a ProfileDataContainer: a server error with a
        // known error container shows the server's message; every other case shows the generic
        // service-unavailable text.
        if (message.arg1 != Status.STATUS_SUCCESS.code || !(message.obj instanceof ProfileDataContainer)) {
            ErrorDataContainer error = SessionState.getInstance().getErrorContainer(message.arg2);
            showAlert(R.string.AlertTitle_Sorry, message.arg1 == Status.STATUS_SERVER_ERROR.code && error != null
                    ? error.getErrorMessage() : Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable));
            return;
        }
        ProfileDataContainer profile = (ProfileDataContainer) message.obj;
        // The fields are emptied and the hints show the values the bank now holds, so a later save
        // only sends what is typed again.
        username.setText("");
        email.setText("");
        username.setHint(profile.getUserName());
        email.setHint(profile.getEmail());
        // A null change set means this was the load answer, so there is nothing to confirm.
        if (changes == null) {
            return;
        }
        if (changes.keySet().stream().anyMatch(new FieldMatchPredicate(this, 0))) {
            // This dialog cannot be cancelled, so OK, which calls onLogout, is the only way out.
            // The message includes the user name the server returned.
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.profile_username_changed, profile.getUserName()))
                    .setCancelable(false)
                    .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLogout();
                        }
                    })
                    .show();
        } else {
            showAlert(R.string.profile_title, Utils.getStringOrNull(R.string.profile_updated));
        }
        // Reset, so the next answer is read as a load again.
        changes = null;
    }
}
