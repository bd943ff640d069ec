/*
 * Login-screen callback that takes a Boolean choosing one of two stored account entries. It
 * removes the other entry's preference, decrypts the chosen entry into the masked username field
 * and updates stored flags.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.View;
import app.device.AesCipherUtils;
import app.device.SharedPrefs;
import kotlin.jvm.functions.Function1;

public final class MaskedAccountHandler implements Function1 {
    public final LoginFragment fragment;

    public MaskedAccountHandler(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String decryptStoredValue;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        LoginFragment loginFragment = this.fragment;
        loginFragment.loadingView.setVisibility(View.INVISIBLE);
        // The two preference keys come from o_2.Z with true and with false. The chosen key is
        // decrypted, and the other key is removed.
        String primaryKey = androidx.activity.o_2.Z(true);
        String secondaryKey = androidx.activity.o_2.Z(false);
        // In the true branch the second entry is removed, the first is shown, and two flags are
        // written, one of them "BmaCurrentUser". In the false branch the first entry is removed,
        // the second is shown, and only the o_2.T(true) flag is written.
        if (booleanValue) {
            SharedPrefs.remove(secondaryKey);
            decryptStoredValue = AesCipherUtils.decryptStoredValue(primaryKey);
            loginFragment.usernameField.setMaskedText(decryptStoredValue);
            loginFragment.focusInputField();
            // Dropping the sheet reference in both branches leaves the fragment holding no chooser
            // sheet once a choice has been made.
            loginFragment.chooseUserSheet = null;
            SharedPrefs.putBoolean(androidx.activity.o_2.T(false), false);
            SharedPrefs.putBoolean("BmaCurrentUser", true);
        } else {
            SharedPrefs.remove(primaryKey);
            decryptStoredValue = AesCipherUtils.decryptStoredValue(secondaryKey);
            loginFragment.usernameField.setMaskedText(decryptStoredValue);
            loginFragment.focusInputField();
            loginFragment.chooseUserSheet = null;
            SharedPrefs.putBoolean(androidx.activity.o_2.T(true), false);
        }
        return null;
    }
}
