/*
 * Binds the account_preferences layout after it is inflated into a parent. inflate attaches the
 * layout's views to the parent, and bind finds the required RecyclerView under whatever root it is
 * given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.settings.R;

/**
 * The views of layout account_preferences, merged into the view it is inflated into.
 */
public final class AccountPreferencesBinding {
  @NonNull
  public final View root;

  @NonNull
  public final RecyclerView recyclerView;

  public AccountPreferencesBinding(@NonNull View root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static AccountPreferencesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Because the layout is attached to parent, parent itself becomes the binding's root, not a
    // top view of the layout.
    inflater.inflate(R.layout.account_preferences, parent);
    return bind(parent);
  }

  @NonNull
  public static AccountPreferencesBinding bind(@NonNull View rootView) {
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    // A missing view fails at once, with the id's resource name, instead of leaving null in a
    // @NonNull field.
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_view)));
    }
    return new AccountPreferencesBinding(rootView, recyclerView);
  }
}
