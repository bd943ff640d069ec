package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field for an amount of money.
 */
public class MoneyControl extends AppCompatEditText {

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmount(String amount) {
        setText(amount);
    }
}
