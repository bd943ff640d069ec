package app.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Helper class for common UI animation operations
 * 
 * This class contains static methods for performing various animations
 * on views throughout the application
 */
public final class AnimationHelper {
	
	/**
	 * Fade in animation with translation effect - makes view visible and fades it in
	 * while scaling to full size and moving it to the given Y translation
	 */
	public static void fadeInView(final View view, int duration, float translationOffset) {
		// Alpha is set to 0 before the view is made visible, so it never shows at full opacity
		// before the fade starts.
		view.setAlpha(0.0F);
		view.setVisibility(View.VISIBLE);

		view.animate().alpha(1.0F)
				.setDuration(duration).scaleX(1.0F).scaleY(1.0F)
				.translationY(translationOffset)
				.setInterpolator(new app.animation.FadeInterpolator())
				.setListener(new AnimatorListenerAdapter() {

					@Override
					public final void onAnimationEnd(Animator animator) {
						view.clearAnimation();
						// Visibility is set again on end in case something hid the view while the
						// animation ran.
						view.setVisibility(View.VISIBLE);
					}

				});
	}
}
