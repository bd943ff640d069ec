/*
 * Groups a CryptoRegistrationView with nested ShimmerBinding and ToolbarBinding objects, so
 * callers reach the registration screen's parts through one object built from views they pass in.
 */
package app.ui.bindings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

public final class CryptoRegistrationBinding {
  public CryptoRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CryptoRegistrationView registrationView, @NonNull ShimmerBinding shimmer,
      @NonNull ToolbarBinding toolbar) {
    this.registrationView = registrationView;
    this.shimmer = shimmer;
    this.toolbar = toolbar;
  }

  @NonNull
  public final CryptoRegistrationView registrationView;

  @NonNull
  public final ShimmerBinding shimmer;

  @NonNull
  public final ToolbarBinding toolbar;

}
