package com.banking.bankinglibrary.utils;

import android.content.res.ColorStateList;

import androidx.core.graphics.ColorUtils;

import theme.ThemeColors;

/**
 * Colour decisions and colour lists built from the themed colours.
 */
public final class ColorConfig {

    /**
     * True when the colour is dark, i.e. its luminance is below one half.
     */
    public static boolean isDark(int color) {
        // Luminance runs from 0 (black) to 1 (white). Mid-grey 0x808080 comes to about 0.22, so it
        // counts as dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * A tint of the themed primary colour for every state.
     */
    public static ColorStateList getPrimaryTintList() {
        return ColorStateList.valueOf(ThemeColors.primaryColor());
    }

    /**
     * Bottom navigation colours: the checked item in the primary colour, the others in the
     * secondary text colour.
     */
    public static ColorStateList getBottomNavColors() {
        // The first matching state set wins, and the empty set matches every state, so it must
        // stay last or nothing shows as checked.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{ThemeColors.primaryColor(), ThemeColors.secondaryTextColor()};
        return new ColorStateList(states, colors);
    }
}
