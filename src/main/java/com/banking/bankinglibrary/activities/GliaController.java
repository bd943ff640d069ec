package com.banking.bankinglibrary.activities;

import android.content.Context;

/**
 * Runs a live support engagement for the screen it was made for.
 */
public class GliaController {
    /**
     * The screen the engagement belongs to.
     */
    public final Context context;

    public GliaController(Context context) {
        // The screen is fixed for the controller's whole life.
        this.context = context;
    }
}
