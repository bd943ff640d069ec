package com.banking.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's button widget, as its layouts name it. */
public class Button extends AppCompatButton {
    /**
     * There is no Context-only constructor; code that builds this must pass attrs as well.
     */
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
