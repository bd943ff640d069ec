package com.banking.nydig.flow.balance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The crypto balance panel (its layout is view_crypto_balance). */
public class CryptoBalanceView extends FrameLayout {
    /**
     * Only the inflation constructor exists; there is no Context-only one.
     */
    public CryptoBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
