/*
 * Binds an already inflated view: it requires a non-null o_2.x result for R.id.shimmer and returns
 * a binding holding the root, cast to ConstraintLayout, and that ShimmerFrameLayout.
 */
package app.ui.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerBinding {
  public ShimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.root = rootView;
    this.shimmerLayout = shimmerLayout;
  }

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public static ShimmerBinding bind(@NonNull View rootView) {
    ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) androidx.activity.o_2.x(R.id.shimmer, rootView);
    // With a single id there is no labeled block; a null result throws at once, naming the full
    // resource name of shimmer.
    if (shimmerLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.shimmer)));
    }
    // The cast runs after the shimmer check, so a root of another type throws ClassCastException
    // only once shimmer has passed.
    return new ShimmerBinding((ConstraintLayout) rootView, shimmerLayout);
  }
}
