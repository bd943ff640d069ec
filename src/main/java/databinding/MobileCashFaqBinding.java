/*
 * Wraps an already inflated view and looks up its RecyclerView by id when bound.
 */
package databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;

/** The views of mobile_cash_faq_fragment, by id. */
public final class MobileCashFaqBinding {
    public final View root;
    public final RecyclerView recyclerView;

    private MobileCashFaqBinding(View root) {
        this.root = root;
        // If the view has no such id, recyclerView stays null and bind still succeeds.
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static MobileCashFaqBinding bind(View view) {
        return new MobileCashFaqBinding(view);
    }
}
