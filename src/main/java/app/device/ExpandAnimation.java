/*
 * An Animation that grows a view's layout height from zero toward targetHeight, the reverse of
 * CollapseAnimation.
 */
package app.device;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ExpandAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public ExpandAnimation(int targetHeight, ConstraintLayout view) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With targetHeight 200 and t 0.5 the height is 100. On the final frame the height becomes
        // WRAP_CONTENT instead of 200, so the view settles at its content height, which can differ
        // from targetHeight.
        layoutParams.height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int)(targetHeight * interpolatedTime);
        view.requestLayout();
    }
}
