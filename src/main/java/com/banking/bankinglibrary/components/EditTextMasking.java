package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text field that can show a remembered value masked (first two characters, then asterisks)
 * while keeping the real value. Typing into a masked field replaces the remembered value with
 * what is typed.
 */
public class EditTextMasking extends TextInputEditText {
    private static final int VISIBLE_CHARS = 2;

    /**
     * The real value while the field is masked; set to null once the user edits it.
     */
    private String unmaskedText;
    private boolean masked;
    /**
     * True while this class sets the text itself, so the watcher does not take those changes as
     * typing.
     */
    private boolean updating;
    /**
     * The characters the user's last edit inserted into a masked field, e.g. "a" after typing one
     * letter.
     */
    private CharSequence typed;

    public EditTextMasking(Context context) {
        super(context);
        init();
    }

    public EditTextMasking(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextMasking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (masked && !updating) {
                    // Only the inserted characters are kept. A deletion keeps an empty string,
                    // which empties the field below.
                    typed = s.subSequence(start, start + count).toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (masked && !updating && typed != null) {
                    // The user edited the masked value: it is dropped and only what was typed stays.
                    CharSequence replacement = typed;
                    typed = null;
                    masked = false;
                    unmaskedText = null;
                    updating = true;
                    // Replacing the text inside afterTextChanged calls the watcher again; updating
                    // makes that call do nothing.
                    s.replace(0, s.length(), replacement);
                    updating = false;
                }
            }
        });
    }

    /**
     * The value with all but the first two characters replaced by asterisks.
     */
    public static String mask(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null and empty text are returned unchanged.
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Text of two characters or fewer is starred in full, e.g. "abcdef" gives "ab****" but
            // "ab" gives "**".
            builder.append(i < VISIBLE_CHARS && text.length() > VISIBLE_CHARS ? text.charAt(i) : '*');
        }
        return builder.toString();
    }

    /**
     * Keeps the value and shows it masked.
     */
    public void setMaskedText(String text) {
        unmaskedText = text;
        // A null or empty value is not masked and shows as an empty field.
        masked = !TextUtils.isEmpty(text);
        setTextQuietly(masked ? mask(text) : text);
    }

    /**
     * Shows the value as it is; null clears the field.
     */
    public void setUnmaskedText(String text) {
        unmaskedText = text;
        masked = false;
        setTextQuietly(text);
    }

    /**
     * The real value, whether it is shown masked or not.
     */
    public String getUnmaskedText() {
        if (masked) {
            return unmaskedText;
        }
        Editable text = getText();
        // When the field is not masked, the field's own text is the value; this never returns
        // null.
        return text == null ? "" : text.toString();
    }

    private void setTextQuietly(String text) {
        updating = true;
        setText(text == null ? "" : text);
        updating = false;
        Editable editable = getText();
        if (editable != null) {
            // Puts the cursor at the end, so typing continues after the shown text.
            setSelection(editable.length());
        }
    }
}
