/*
 * Glide request listener that switches the login screen between a logo layout and a no-logo
 * layout, depending on whether the brand logo image loads. On failure it hides the logo, moves the
 * switch-user button and the scroll view according to orientation, and applies theme colors. On
 * success it shows the logo and uses the activity's white background with black deposit-insurance
 * text. Both callbacks return false, so Glide still runs its default handling of the target.
 */
package com.banking.bankinglibrary.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import theme.ThemeColors;

public final class LoginImageLoadListener implements RequestListener<Drawable> {
    public final LoginActivity activity;

    /**
     * The string argument is not stored.
     */
    public LoginImageLoadListener(LoginActivity loginActivity, String str) {
        this.activity = loginActivity;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
        float dimension;
        int i;
        // GONE also frees the logo's layout space, which is why the surrounding views are
        // repositioned below.
        this.activity.brandLogoImage.setVisibility(View.GONE);
        final ImageButton imageButton = (ImageButton) this.activity.findViewById(R.id.switch_user);
        if (imageButton != null) {
            // In landscape the constraints are edited on a ConstraintSet cloned from the parent
            // layout and then applied back to it.
            if (Utils.isLandscape()) {
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout loginParent = (ConstraintLayout) this.activity.findViewById(R.id.loginParent);
                constraintSet.clone(loginParent);
                ConstraintSet.Constraint constraint = constraintSet.getConstraint(R.id.switch_user);
                // getConstraint returns null when the button has no entry in the set; the set is
                // applied unchanged in that case.
                if (constraint != null) {
                    ConstraintSet.Layout layout = constraint.layout;
                    // -1 is ConstraintSet.UNSET, which removes the start-to-start and end-to-start
                    // links, and the bottom margin is cleared.
                    layout.startToStart = -1;
                    layout.endToStart = -1;
                    layout.bottomMargin = 0;
                    layout.goneBottomMargin = Integer.MIN_VALUE;
                }
                constraintSet.applyTo(loginParent);
            } else {
                // 0 is View.VISIBLE; a hidden or gone button leaves the portrait layout untouched.
                if (imageButton.getVisibility() == 0) {
                    dimension = this.activity.getResources().getDisplayMetrics().density;
                    // Converts 16 dp to pixels, rounding to the nearest value: at density 2.0,
                    // 16*2+0.5 = 32.5 truncates to 32 px; the 100 dp top margin for the scroll
                    // view gives 100*2+0.5, which truncates to 200 px.
                    i = (int) ((dimension * 16.0f) + 0.5f);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageButton.getLayoutParams();
                    // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so the button is pinned to the
                    // parent's top, start and end.
                    layoutParams.endToEnd = 0;
                    layoutParams.topToTop = 0;
                    layoutParams.startToStart = 0;
                    ((ConstraintLayout.LayoutParams) ((ScrollView) this.activity.findViewById(R.id.scroll)).getLayoutParams()).setMargins(i, (int) ((100.0f * dimension) + 0.5f), i, 0);
                }
            }
        }
        // Theme colors are used only when no logo is shown; onResourceReady applies fixed white
        // and black instead.
        this.activity.loginParentView.setBackgroundColor(ThemeColors.getBackgroundColor());
        this.activity.depositInsuranceTextView.setTextColor(ThemeColors.getTextColor());
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable obj, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z) {
        this.activity.brandLogoImage.setVisibility(View.VISIBLE);
        this.activity.loginParentView.setBackgroundColor(this.activity.whiteColor);
        this.activity.depositInsuranceTextView.setTextColor(this.activity.blackColor);
        return false;
    }
}
