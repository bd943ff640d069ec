/*
 * Wraps a CryptoTradeDashboardView passed in by the caller; no inflation or o_2.x call happens
 * here, and only that view is exposed.
 */
package app.ui.bindings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView;

public final class CryptoTradeDashboardBinding {
  public CryptoTradeDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CryptoTradeDashboardView dashboardView) {
    this.dashboardView = dashboardView;
  }

  @NonNull
  public final CryptoTradeDashboardView dashboardView;

}
