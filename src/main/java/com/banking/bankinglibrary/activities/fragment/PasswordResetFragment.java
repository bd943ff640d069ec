package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.request.beans.PasswordResetInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.registry.SessionState;

/**
 * Replaces the signed-in user's password, e.g. a temporary one from credential recovery: the
 * current password, the new one and its confirmation. The new password is checked against the
 * rules as it is typed (PasswordResetInputWatcher); the change can be sent once every field is
 * valid (PasswordResetValidator). The server's answer is kept as SessionState.resetPasswordData.
 */
public class PasswordResetFragment extends AbstractBankingFragment {

    /**
     * Lower bound of the length rule. The upper bound comes from the default_password_maxlength
     * string resource.
     */
    public static final int MIN_LENGTH = 8;

    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public TextView rulesText;
    public Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.password_reset_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentPasswordField = (EditText) findViewById(R.id.current_password);
        newPasswordField = (EditText) findViewById(R.id.new_password);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_password);
        rulesText = (TextView) findViewById(R.id.password_rules);
        submitButton = (Button) findViewById(R.id.reset_password_button);
        newPasswordField.addTextChangedListener(new PasswordResetInputWatcher(this));
        // Whether the change can be sent depends on all three fields, so each one re-checks. For
        // example, typing only in the confirmation can make it match.
        currentPasswordField.addTextChangedListener(new PasswordResetValidator(this));
        newPasswordField.addTextChangedListener(new PasswordResetValidator(this));
        confirmPasswordField.addTextChangedListener(new PasswordResetValidator(this));
        submitButton.setOnClickListener(this);
        // Run once at start, so the empty form begins with the button disabled.
        validateFields();
    }

    /**
     * @return the rule the password breaks, as a string resource id, or 0 when it keeps them all
     */
    public static int brokenRule(CharSequence password) {
        // The resource must hold a plain integer, or parseInt throws on every check.
        int maxLength = Integer.parseInt(Utils.getStringOrNull(R.string.default_password_maxlength));
        // Null counts as empty, so it breaks the length rule.
        String text = password == null ? "" : password.toString();
        // Rules are checked in order and only the first broken one is reported. For example, "abc
        // def" (7 chars) reports length, not spaces, and "abcdefgh" reports letters and digits.
        if (text.length() < MIN_LENGTH || text.length() > maxLength) {
            return R.string.password_rule_length;
        }
        if (!text.matches(".*[A-Za-z].*") || !text.matches(".*[0-9].*")) {
            return R.string.password_rule_letters_digits;
        }
        // \s matches any whitespace, tabs and line breaks included, not just spaces.
        if (text.matches(".*\\s.*")) {
            return R.string.password_rule_no_spaces;
        }
        return 0;
    }

    /**
     * Shows which rule the typed new password breaks, or that it keeps them.
     *
     * @return true when the password keeps every rule
     */
    public boolean validateInput(CharSequence text) {
        int rule = brokenRule(text);
        // setText(int) takes the broken rule's string id as it is.
        rulesText.setText(rule == 0 ? R.string.password_rules_met : rule);
        return rule == 0;
    }

    /**
     * Lets the change be sent only when the current password is given, the new one keeps the
     * rules and differs from it, and the confirmation matches.
     */
    public void validateFields() {
        String current = currentPasswordField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        // Same rules as the live check, plus two more: the new password must differ from the
        // current one, and the confirmation must match exactly, untrimmed.
        boolean valid = current.length() > 0
                && brokenRule(newPassword) == 0
                && !newPassword.equals(current)
                && newPassword.equals(confirmPasswordField.getText().toString());
        submitButton.setEnabled(valid);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton && submitButton.isEnabled()) {
            // Stays disabled while the request runs. An error re-enables it through
            // validateFields.
            submitButton.setEnabled(false);
            showLoading();
            Utils.startNetworkRequest(new PasswordResetInfoObj(currentPasswordField.getText().toString(),
                    newPasswordField.getText().toString()), this);
        }
    }

    /**
     * The server took the new password.
     */
    @Override
    public void onLoginResult() {
        SessionState state = SessionState.getInstance();
        state.resetPasswordData = (UserResetPasswordContainer) state.getDataContainer(UserResetPasswordContainer.class.getName());
        state.resetDone = true;
        // Clearing the fields fires the validators, which leave the button disabled for the empty
        // form.
        currentPasswordField.setText("");
        newPasswordField.setText("");
        confirmPasswordField.setText("");
        rulesText.setText(R.string.password_reset_done);
    }

    @Override
    public void onErrorResponse(android.os.Message msg) {
        super.onErrorResponse(msg);
        validateFields();
    }
}
