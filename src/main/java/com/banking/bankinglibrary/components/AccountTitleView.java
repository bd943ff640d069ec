/*
 * Shows an account's title as the text of a plain text view.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import viewmodel.AccountTitleViewModel;

/** Shows an account's title. */
public class AccountTitleView extends AppCompatTextView {

    public AccountTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text is read once from the model; later changes to it are not shown.
     */
    public void setAccountViewModel(AccountTitleViewModel model) {
        setText(model.getTitle());
    }
}
