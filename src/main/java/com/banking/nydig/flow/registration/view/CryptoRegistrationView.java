package com.banking.nydig.flow.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The crypto registration form (its layout is view_crypto_registration). */
public class CryptoRegistrationView extends FrameLayout {
    public CryptoRegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
