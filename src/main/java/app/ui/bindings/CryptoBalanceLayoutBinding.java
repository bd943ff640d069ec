/*
 * Inflates view_crypto_balance into a parent and passes each of six ids, in a fixed order, with
 * the root to o_2.x. Every result must be non-null, and a binding keeps four of them plus the root
 * cast to RelativeLayout. A labeled block ends the checks at the first null result, and the code
 * then throws a NullPointerException naming that id.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.nydig.R;

public final class CryptoBalanceLayoutBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView bitcoinBalanceText;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView portfolioBalanceTitle;

  @NonNull
  public final TextView usdBalanceText;

  public CryptoBalanceLayoutBinding(@NonNull RelativeLayout root,
      @NonNull TextView bitcoinBalanceText, @NonNull ImageView infoIcon,
      @NonNull TextView portfolioBalanceTitle, @NonNull TextView usdBalanceText) {
    this.root = root;
    this.bitcoinBalanceText = bitcoinBalanceText;
    this.infoIcon = infoIcon;
    this.portfolioBalanceTitle = portfolioBalanceTitle;
    this.usdBalanceText = usdBalanceText;
  }

  @NonNull
  public static CryptoBalanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // With attachToRoot false, parent only supplies layout parameters; the next line appends the
    // view itself, so it is already in parent if a later check throws.
    View root = inflater.inflate(R.layout.view_crypto_balance, parent, false);
    parent.addView(root);
    // id is overwritten before each check, so after a break it still holds the failing id.
    // Example: if the result for info_icon is null, the message ends with the full resource name
    // of info_icon, and the later checks never run.
    int id;
    missingId: {
      // balance_header and bitcoin_icon must give non-null results even though no field keeps
      // them, so a layout without them fails to bind.
      id = R.id.balance_header;
      ConstraintLayout balanceHeader = (ConstraintLayout) androidx.activity.o_2.x(id, root);
      if (balanceHeader == null) {
        break missingId;
      }

      id = R.id.bitcoin_balance_textview;
      TextView bitcoinBalanceText = (TextView) androidx.activity.o_2.x(id, root);
      if (bitcoinBalanceText == null) {
        break missingId;
      }

      id = R.id.bitcoin_icon;
      ImageView bitcoinIcon = (ImageView) androidx.activity.o_2.x(id, root);
      if (bitcoinIcon == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = (ImageView) androidx.activity.o_2.x(id, root);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.portfolio_balance_title;
      TextView portfolioBalanceTitle = (TextView) androidx.activity.o_2.x(id, root);
      if (portfolioBalanceTitle == null) {
        break missingId;
      }

      id = R.id.usd_balance_textview;
      TextView usdBalanceText = (TextView) androidx.activity.o_2.x(id, root);
      if (usdBalanceText == null) {
        break missingId;
      }

      // root is cast to RelativeLayout here, so a root of another type throws ClassCastException
      // even after all six checks passed.
      return new CryptoBalanceLayoutBinding((RelativeLayout) root, bitcoinBalanceText,
          infoIcon, portfolioBalanceTitle, usdBalanceText);
    }
    // Reached only through a break, with id holding the first id whose result was null.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

}
