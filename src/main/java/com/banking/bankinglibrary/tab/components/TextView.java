package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view for its dialogs and screens; a text view that takes the AppCompat text
 * styling.
 */
public class TextView extends AppCompatTextView {

    /**
     * In this package an unqualified TextView means this class unless android.widget.TextView is
     * imported by name.
     */
    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
