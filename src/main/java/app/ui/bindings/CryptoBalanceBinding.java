/*
 * Holds a root ConstraintLayout and a CryptoBalanceView that the caller passes in directly; the
 * constructor does no inflation and makes no o_2.x calls.
 */
package app.ui.bindings;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.flow.balance.view.CryptoBalanceView;

public final class CryptoBalanceBinding {
  public CryptoBalanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CryptoBalanceView balanceView) {
    this.root = rootView;
    this.balanceView = balanceView;
  }

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CryptoBalanceView balanceView;

}
