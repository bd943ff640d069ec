/*
 * An Animation that shrinks a view's layout height from targetHeight toward zero frame by frame
 * and then hides it; ExpandAnimation does the reverse.
 */
package app.device;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class CollapseAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public CollapseAnimation(int targetHeight, ConstraintLayout view) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // On the final frame the view becomes GONE instead of being given height 0, and its layout
        // height stays at the last shrunk value.
        if(interpolatedTime == 1){
            view.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The step is truncated: with targetHeight 200 and t 0.25, the height is 200-50 = 150.
            layoutParams.height = targetHeight - (int)(targetHeight * interpolatedTime);
            view.requestLayout();
        }
    }
}
