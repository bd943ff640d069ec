package com.banking.nydig.flow.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The crypto buy and sell pages (its layout is view_crypto_trade). */
public class CryptoTradeView extends FrameLayout {
    /**
     * Only the inflation constructor exists; there is no Context-only one.
     */
    public CryptoTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
