package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.banking.bankinglibrary.utils.TransferUtils;

import java.math.BigDecimal;

/**
 * A field for an amount of money; with a min/max filter set, an edit that would take the amount out
 * of that range is refused.
 */
public class MoneyControl extends AppCompatEditText {

    public MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmount(String amount) {
        setText(amount);
    }

    /** Edits that leave the amount above max, or deletions that leave it below min, are refused (either may be null). */
    public void setMinMaxFilter(String min, String max) {
        final BigDecimal low = min == null ? null : new BigDecimal(min);
        final BigDecimal high = max == null ? null : new BigDecimal(max);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter only sees the change, so the text as it would read after the edit is
                // rebuilt from dest before dstart, the new characters, and dest after dend. For
                // example, "12" with "5" typed at 1 gives "152".
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                String plain = TransferUtils.normalizeAmount(result);
                // An empty field or a lone "." is let through, so the user can clear the field or
                // begin a decimal. Anything that normalizes to nothing is refused.
                if (result.isEmpty() || ".".equals(result) || plain.isEmpty()) {
                    // Returning "" drops the edit, and returning null keeps it as typed.
                    return plain.isEmpty() && !result.isEmpty() && !".".equals(result) ? "" : null;
                }
                BigDecimal value = new BigDecimal(plain);
                // end == start means nothing was inserted, so only deletions are held to min. A
                // partly typed amount below min is still accepted, while max applies to every
                // edit.
                return (low != null && end == start && value.compareTo(low) < 0) || (high != null && value.compareTo(high) > 0) ? "" : null;
            }
        }});
    }
}
