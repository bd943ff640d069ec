package app.animation;

import android.view.animation.DecelerateInterpolator;

/**
 * The easing of a fade-in: quick at first, slowing to the end.
 */
public final class FadeInterpolator extends DecelerateInterpolator {
}
