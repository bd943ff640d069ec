/*
 * A frame layout that holds the crypto trade dashboard.
 */
package com.banking.nydig.flow.tradedashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The crypto trade dashboard. */
public class CryptoTradeDashboardView extends FrameLayout {
    /**
     * Takes layout attributes, so it is built by inflation.
     */
    public CryptoTradeDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
