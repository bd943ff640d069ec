/*
 * Login-screen callback that takes the chosen username string. It sets the session's TIN-accounts
 * flag, shows the name in the masked field and notifies the login callback.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.device.AesCipherUtils;
import kotlin.jvm.functions.Function1;
import app.registry.SessionState;

public final class MaskedTextUpdateHandler implements Function1 {
    public final LoginFragment fragment;

    public MaskedTextUpdateHandler(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String str = (String) obj;
        String str2 = LoginFragment.savedUsername;
        LoginFragment loginFragment = this.fragment;
        // The flag is true only when the chosen text matches the decrypted value stored under the
        // o_2.Z(true) key; any other string sets it false.
        SessionState.getInstance().useTinAccounts = str.equals(AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Z(true)));
        loginFragment.usernameField.setMaskedText(str);
        loginFragment.focusInputField();
        loginFragment.chooseUserSheet = null;
        LoginFragment.LoginCallback loginCallback = loginFragment.callback;
        // With no callback set, only the field, focus and sheet updates happen.
        if (loginCallback == null) {
            return null;
        }
        loginCallback.onUserSwitchRequested();
        return null;
    }
}
