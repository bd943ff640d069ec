package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A phone number field formatted as it is typed. The number is kept in the shared cachedText so
 * it survives the field being recreated; updateText shows the cached number again.
 */
public class PhoneTextView extends AppCompatEditText {
    /**
     * Static, so every PhoneTextView shares one value: whichever field was edited last overwrites
     * it.
     */
    public static String cachedText = "";

    public PhoneTextView(Context context) {
        super(context);
        init();
    }

    public PhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Added before the caching watcher below, so by the time that watcher runs the Editable
        // already holds the formatted number.
        addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the formatter's own rewrites, so clearing the
                // field clears the cache too.
                cachedText = s.toString();
            }
        });
    }

    /**
     * Shows the cached number.
     */
    public void updateText() {
        // setText fires both watchers again, so the cache is rewritten with the reformatted text.
        setText(cachedText);
    }
}
