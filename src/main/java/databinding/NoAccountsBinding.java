/*
 * Binds the no_accounts layout after it is inflated into a parent. The parent becomes the root,
 * and a missing icon fails at bind time instead of later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.banking.settings.R;

/**
 * The views of layout no_accounts, merged into the view it is inflated into.
 */
public final class NoAccountsBinding {
  @NonNull
  public final View root;

  @NonNull
  public final ImageView icon;

  public NoAccountsBinding(@NonNull View root, @NonNull ImageView icon) {
    this.root = root;
    this.icon = icon;
  }

  @NonNull
  public static NoAccountsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The layout's views join parent, so bind searches the whole parent and takes the first icon
    // id found anywhere under it.
    inflater.inflate(R.layout.no_accounts, parent);
    return bind(parent);
  }

  @NonNull
  public static NoAccountsBinding bind(@NonNull View rootView) {
    ImageView icon = rootView.findViewById(R.id.icon);
    // getResourceName gives the id's full package:type/name form for the message.
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon)));
    }
    return new NoAccountsBinding(rootView, icon);
  }
}
