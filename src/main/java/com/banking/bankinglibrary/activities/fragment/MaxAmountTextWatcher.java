/*
 * Checks each edit of the AmountEntryFragment amount field against the static maximum amount. An
 * amount above the maximum shows a centered toast and, on phones when the amount is not locked,
 * hides the submit button. It then resets the field to 0.00. Otherwise the watcher clears the
 * field error and records whether an amount is present; on tablets it also colors the icon and
 * enables or disables submit. onTextChanged forwards every change to the fragment before this
 * check runs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import compat.ColorResolver;
import app.device.DeviceCapabilities;
import theme.ThemeColors;

public final class MaxAmountTextWatcher implements TextWatcher
{
    public final AmountEntryFragment fragment;

    public MaxAmountTextWatcher(AmountEntryFragment amountEntryFragment)
    {
        fragment = amountEntryFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String s = editable.toString();
        // The maximum is parsed on every edit, outside the try, so a maximum that is not a number
        // throws NumberFormatException here.
        float maxAmount = Float.parseFloat(AmountEntryFragment.maxAmount.trim());
        float amount;
        // An empty field, or text that is not a number yet such as a lone ".", counts as 0, so it
        // takes the not-over-limit branch rather than failing to parse.
        if (TextUtils.isEmpty(s))
            amount = 0.0F;
        else
            try {
                // All whitespace is removed before parsing, so "1 000.5" reads as 1000.5.
                amount = Float.parseFloat(s.trim().replaceAll("\\s", ""));
            } catch (NumberFormatException e) {
                amount = 0.0F;
            }
        boolean flag;
        // Example: with a maximum of 500, 500.01 is over the limit, while exactly 500 passes.
        if(maxAmount < amount)
        {
            Toast toast = Toast.makeText(fragment.getHostContext(), Utils.getStringOrNull(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            flag = true;
            if(!fragment.amountLocked && !DeviceCapabilities.isTablet()) {
                fragment.submitButton.setVisibility(View.GONE);
            }
        } else
        {
            fragment.amountField.setError(null);
            flag = false;
            boolean flag2;
            double d = amount;
            // Only a positive amount counts as present; an empty field and the parse fallback of 0
            // both leave hasAmount false.
            if(d > 0.0D)
        		flag2 = true;
        	else
        		flag2 = false;
        	
            fragment.hasAmount = flag2;
            if(DeviceCapabilities.isTablet())
            {
                if(d > 0.0D)
                {
                    int i = ThemeColors.primaryColor();
                    fragment.iconView.setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
                    fragment.submitButton.setEnabled(true);
                    fragment.submitButton.setOnClickListener(fragment.submitListener);
                } else
                {
                    // A zero amount on a tablet greys the icon and disables submit; the earlier
                    // click listener is left in place.
                    int i = ColorResolver.getColor(fragment.context, R.color.app_bg_grey);
                    fragment.iconView.setColorFilter(i, PorterDuff.Mode.SRC_ATOP);
                    fragment.submitButton.setEnabled(false);
                }
            }
        }
        // On both branches the progress view is shown when it exists and has not been shown yet.
        if(fragment.progressView != null && !fragment.progressShown)
            fragment.progressView.setVisibility(View.VISIBLE);
        // An amount above the maximum is reset
        if(flag)
            fragment.amountField.setAmount("0.00");
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        fragment.onAmountChanged();
    }
}
