/*
 * Pairs a ToolbarBinding with a WebView, both supplied by the caller; nothing is inflated and no
 * o_2.x call is made here.
 */
package app.ui.bindings;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CryptoWebViewBinding {
  public CryptoWebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull WebView webView) {
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

}
