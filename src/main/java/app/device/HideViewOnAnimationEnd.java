package app.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Animation listener that hides a view when an animation completes.
 */
public final class HideViewOnAnimationEnd extends AnimatorListenerAdapter {

	public final View view;

	// The view should be hidden automatically once the animation ends
	public HideViewOnAnimationEnd(TextInputLayout layout) {
		super();
		// Any View subclass would do. The parameter is only narrowed to TextInputLayout.
		this.view = layout;
	}

	/**
	 * Called automatically by Android when the animation finishes.
	 * Clears the animation and sets visibility to GONE
	 */
	@Override
	public final void onAnimationEnd(Animator animator) {
		view.clearAnimation();
		// GONE, unlike INVISIBLE, also removes the view's space from the layout.
		view.setVisibility(View.GONE);
	}
}
