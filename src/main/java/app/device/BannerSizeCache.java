/*
 * Computes the banner dimensions once from the bank drawable's bitmap and keeps them in public
 * static fields for other code to read.
 */
package app.device;

import android.graphics.drawable.BitmapDrawable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import compat.ColorResolver;

public final class BannerSizeCache {
    // temporary variables to cache banner image size
    public static int bannerWidth = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE means "not computed yet", and initBannerSize works only while either field
     * still holds it.
     */
    public static int bannerHeight = Integer.MIN_VALUE;

    public static void initBannerSize() {
        if (Integer.MIN_VALUE == bannerWidth || Integer.MIN_VALUE == bannerHeight) {
            // The cast requires the resource to resolve to a BitmapDrawable.
            final BitmapDrawable bannerImage = (BitmapDrawable) ColorResolver.getDrawable(Utils.context, R.drawable.bank);
            int overlapOffset = 2;
            // For a 300x380 bitmap, the width is 300/3+2 = 102 and the height is
            // 380-(int)(380/3.8) = 280.
            bannerWidth = bannerImage.getBitmap().getWidth() / 3 + overlapOffset;
            bannerHeight = bannerImage.getBitmap().getHeight()
                    - (int) (bannerImage.getBitmap().getHeight() / 3.8f);
        }
    }
}
