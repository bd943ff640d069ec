/*
 * Bundles a FrameLayout container, a nested ToolbarBinding and a CryptoTradeView supplied by the
 * caller; nothing is inflated and no o_2.x call is made here.
 */
package app.ui.bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.banking.nydig.flow.trade.view.CryptoTradeView;

public final class CryptoTradeViewBinding {
  public CryptoTradeViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ToolbarBinding toolbar,
      @NonNull CryptoTradeView tradeView) {
    this.container = container;
    this.toolbar = toolbar;
    this.tradeView = tradeView;
  }

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final CryptoTradeView tradeView;

}
