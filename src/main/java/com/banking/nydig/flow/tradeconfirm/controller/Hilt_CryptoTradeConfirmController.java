package com.banking.nydig.flow.tradeconfirm.controller;

import androidx.appcompat.app.AppCompatActivity;

import crypto.trade.TradeConfirmContextListener;

/**
 * Base of the trade confirmation screen: its dependencies are injected once, as soon as it has a
 * context.
 */
public abstract class Hilt_CryptoTradeConfirmController extends AppCompatActivity {

    public boolean injected;

    protected Hilt_CryptoTradeConfirmController() {
        // Registered in the constructor so it is in place before onCreate, when the context first
        // becomes available.
        addOnContextAvailableListener(new TradeConfirmContextListener(this));
    }

    public void inject() {
        injected = true;
    }
}
