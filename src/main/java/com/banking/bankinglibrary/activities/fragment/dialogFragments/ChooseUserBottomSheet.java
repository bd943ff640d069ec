package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.EditTextMasking;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * Lists the two remembered users (personal first, business second), masked. Choosing one passes
 * its user id to onUserChosen; removing one calls onUserRemoved with true when the personal user
 * is removed (the business user is kept) and false when the business user is removed.
 */
public class ChooseUserBottomSheet extends BottomSheetDialogFragment {
    /**
     * These are held on the instance rather than in arguments. A sheet rebuilt through the
     * no-argument constructor therefore has none of them, and canShow() turns false.
     */
    private final String personalUser;
    private final String businessUser;
    private final Function1 onUserChosen;
    private final Function1 onUserRemoved;

    /**
     * Used only when the system recreates the sheet; with no users it closes itself.
     */
    public ChooseUserBottomSheet() {
        this(null, null, null, null);
    }

    public ChooseUserBottomSheet(String personalUser, String businessUser, Function1 onUserChosen, Function1 onUserRemoved) {
        this.personalUser = personalUser;
        this.businessUser = businessUser;
        this.onUserChosen = onUserChosen;
        this.onUserRemoved = onUserRemoved;
    }

    /**
     * There is a choice only when both users are remembered.
     */
    public boolean canShow() {
        // An empty name counts as not remembered, the same as null.
        return !TextUtils.isEmpty(personalUser) && !TextUtils.isEmpty(businessUser) && onUserChosen != null;
    }

    /**
     * A sheet that was never shown has nothing to dismiss.
     */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_user_bottom_sheet, container, false);
        // A sheet with nothing to offer closes at once. Allowing state loss keeps this from
        // throwing if the state was already saved.
        if (!canShow()) {
            dismissAllowingStateLoss();
            return view;
        }
        bindUser(view, R.id.choose_user_first, R.id.choose_user_first_remove, personalUser, true);
        bindUser(view, R.id.choose_user_second, R.id.choose_user_second_remove, businessUser, false);
        return view;
    }

    /**
     * The name is masked for display only. The unmasked user id is what goes to onUserChosen.
     */
    private void bindUser(View view, int nameId, int removeId, final String user, final boolean personal) {
        TextView name = view.findViewById(nameId);
        name.setText(EditTextMasking.mask(user));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the callback runs, so whatever the callback opens
                // does not sit under it.
                dismiss();
                onUserChosen.invoke(user);
            }
        });
        view.findViewById(removeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This passes true for the personal row and false for the business row.
                onUserRemoved.invoke(personal);
            }
        });
    }
}
