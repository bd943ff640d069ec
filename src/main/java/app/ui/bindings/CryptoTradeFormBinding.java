/*
 * Holds fifteen views of a trade form: root, container and panel layouts, a chart FrameLayout, an
 * amount EditText, title, subtitle, label, hint, error and status texts, primary and secondary
 * buttons, and nested shimmer and toolbar bindings. It has only a constructor and no inflate or
 * bind method, so callers must obtain every view themselves.
 */
package app.ui.bindings;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.core.ui.widgets.Button;

public final class CryptoTradeFormBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout chartFrame;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final TextView label;

  /**
   * A plain EditText; no parsing or limits are applied here, so callers read and check whatever
   * text is typed.
   */
  @NonNull
  public final EditText amountInput;

  @NonNull
  public final TextView hint;

  /**
   * Both buttons use the app's Button widget from com.banking.core.ui.widgets.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ShimmerBinding shimmer;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView statusText;

  public CryptoTradeFormBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull TextView title,
      @NonNull FrameLayout chartFrame, @NonNull TextView subtitle,
      @NonNull ConstraintLayout panel, @NonNull TextView label, @NonNull EditText amountInput,
      @NonNull TextView hint, @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull ShimmerBinding shimmer, @NonNull ToolbarBinding toolbar,
      @NonNull TextView errorText, @NonNull TextView statusText) {
    this.root = root;
    this.container = container;
    this.title = title;
    this.chartFrame = chartFrame;
    this.subtitle = subtitle;
    this.panel = panel;
    this.label = label;
    this.amountInput = amountInput;
    this.hint = hint;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.shimmer = shimmer;
    this.toolbar = toolbar;
    this.errorText = errorText;
    this.statusText = statusText;
  }

}
