/*
 * Looks up each view of an already inflated request-code screen by id, once, in the constructor
 * that bind calls, and keeps the results in public final fields. After that, every access is a
 * field read. No lookup is checked, so a field whose id is absent from the view is null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.AccountTitleView;

/** The views of mobile_cash_request_code_fragment, by id. */
public final class MobileCashRequestCodeBinding {
    public final View root;
    public final View mobileCashRequestCodeProgress;
    public final Button mobileCashRequestCodeBtnRequest;
    public final ImageView mobileCashRequestCodeImgLock;
    public final View mobileCashRequestCodeCodeContainer;
    public final TextView mobileCashRequestCodeTxtCode;
    public final TextView mobileCashRequestCodeTxtTimer;
    public final ImageView mobileCashRequestCodeImgTimer;
    public final TextView mobileCashRequestCodeTxtChangeAccount;
    public final AccountTitleView mobileCashRequestCodeTxtAccountNumber;

    /**
     * The constructor is private, so bind is the only way to create a binding.
     */
    private MobileCashRequestCodeBinding(View root) {
        this.root = root;
        // Each lookup searches the root's whole subtree, so an id may sit at any depth; if an id
        // repeats, the first match found wins.
        mobileCashRequestCodeProgress = root.findViewById(R.id.mobile_cash_request_code_progress);
        mobileCashRequestCodeBtnRequest = root.findViewById(R.id.mobile_cash_request_code_btn_request);
        mobileCashRequestCodeImgLock = root.findViewById(R.id.mobile_cash_request_code_img_lock);
        mobileCashRequestCodeCodeContainer = root.findViewById(R.id.mobile_cash_request_code_code_container);
        mobileCashRequestCodeTxtCode = root.findViewById(R.id.mobile_cash_request_code_txt_code);
        mobileCashRequestCodeTxtTimer = root.findViewById(R.id.mobile_cash_request_code_txt_timer);
        mobileCashRequestCodeImgTimer = root.findViewById(R.id.mobile_cash_request_code_img_timer);
        mobileCashRequestCodeTxtChangeAccount = root.findViewById(R.id.mobile_cash_request_code_txt_change_account);
        // findViewById's generic return is cast to AccountTitleView here, so a view of another
        // class under this id throws ClassCastException.
        mobileCashRequestCodeTxtAccountNumber = root.findViewById(R.id.mobile_cash_request_code_txt_account_number);
    }

    /**
     * Each call builds a new binding and repeats every lookup.
     */
    public static MobileCashRequestCodeBinding bind(View view) {
        return new MobileCashRequestCodeBinding(view);
    }
}
