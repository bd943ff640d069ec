/*
 * Binds an already inflated app bar view by passing crypto_toolbar and toolbar_title, in that
 * order, to o_2.x and returning both results. Unlike the inflate methods, it adds nothing to any
 * parent. Several bindings here hold a ToolbarBinding as a field.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.banking.nydig.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarBinding {
  public ToolbarBinding(@NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so when crypto_toolbar passes but the result for toolbar_title
    // is null, the message names toolbar_title.
    int id;
    missingId: {
      id = R.id.crypto_toolbar;
      Toolbar toolbar = (Toolbar) androidx.activity.o_2.x(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView titleText = (TextView) androidx.activity.o_2.x(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // The root view is expected to be the app bar
      AppBarLayout appBarLayout = (AppBarLayout) rootView;
      // Reached only after the AppBarLayout cast succeeds; a root of another type throws
      // ClassCastException, and the root itself is not stored.
      return new ToolbarBinding(toolbar, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
