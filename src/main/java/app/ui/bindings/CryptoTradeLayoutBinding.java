/*
 * Inflates view_crypto_trade into a parent, requires the root to be a LinearLayout, then passes
 * the pager and tab_layout ids, in that order, with the root to o_2.x. Both results are returned
 * in a binding, and the first null result throws a NullPointerException naming its id.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.nydig.R;
import com.google.android.material.tabs.TabLayout;

public final class CryptoTradeLayoutBinding {
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  public CryptoTradeLayoutBinding(@NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout) {
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static CryptoTradeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The view is appended to parent before the root-type cast and the checks, so it stays
    // attached if either of them fails.
    View root = inflater.inflate(R.layout.view_crypto_trade, parent, false);
    parent.addView(root);
    // The root view is expected to be a LinearLayout
    LinearLayout rootLayout = (LinearLayout) root;
    // id keeps the last id tried; if pager passes and the result for tab_layout is null, the
    // message names tab_layout, not pager.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 viewPager = (ViewPager2) androidx.activity.o_2.x(id, root);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) androidx.activity.o_2.x(id, root);
      if (tabLayout == null) {
        break missingId;
      }

      return new CryptoTradeLayoutBinding(viewPager, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

}
