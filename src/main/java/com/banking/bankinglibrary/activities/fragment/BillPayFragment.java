/*
 * Builds the pay screen from two requests started together: business dates, and the customer's
 * accounts. Each answer fills in part of the summary text and redraws it. The Pay button sends
 * whatever has arrived by then. The answer to the payment request is the only one that leaves the
 * screen, opening the new payment's details. While the screen is visible it sets a flag on
 * BillPayActivity, and clears it when paused.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessDatesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.device.BusinessDateHelper;
import app.registry.SessionState;

/**
 * Pays a payee: the amount the user enters, from the first deposit account (shown with its
 * balance), on the bank's first business date. The bank checks the payment; its validation errors
 * are shown in bill pay's error dialog, and a payment made opens its details.
 */
public class BillPayFragment extends BillPayFormFragment {
    /**
     * Cached from the payee for the summary text.
     */
    public String payeeName;
    public BillPayDataContainer.Payee payee;
    /**
     * First deposit account in the accounts answer; null until that answer arrives.
     */
    public Account fromAccount;
    /**
     * Null until the business-dates answer arrives.
     */
    public BusinessDate payDate;

    /**
     * The payee travels in the fragment arguments, unlike the intent extra that payee() reads.
     */
    public static BillPayFragment newInstance(BillPayDataContainer.Payee payee) {
        BillPayFragment fragment = new BillPayFragment();
        Bundle args = new Bundle();
        args.putSerializable("payee", payee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payee = (BillPayDataContainer.Payee) getArguments().getSerializable("payee");
        payeeName = payee.displayName();
        input(R.string.bill_pay_amount_hint, "");
        action(R.id.bill_pay_action, R.string.bill_pay_pay, v -> pay());
        // Started directly rather than through send(), so this request shows no loading indicator
        // of its own; its answer still arrives in onNetworkEvent.
        Utils.startNetworkRequest(new BusinessDatesInfoObj(), this);
        AccountDetailsInfoObj accounts = new AccountDetailsInfoObj();
        accounts.setFIID(Utils.getStringOrNull(R.string.fiid));
        accounts.setFICustomerId(SessionState.getInstance().userId);
        // The accounts request goes through send() and shows the loading indicator.
        send(accounts);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An error while paying leaves bill pay open.
        ((BillPayActivity) getActivity()).preventFinish = true;
    }

    /**
     * Cleared before super.onPause so that leaving this screen restores the activity's normal
     * finishing.
     */
    @Override
    public void onPause() {
        ((BillPayActivity) getActivity()).preventFinish = false;
        super.onPause();
    }

    /**
     * Fields whose answers have not arrived yet are sent as null, and the amount is the raw
     * trimmed text; the bank validates it.
     */
    public void pay() {
        BillPayInfoObj payment = request(BillPayInfoObj.PAY);
        payment.payeeId = payee.payeeId;
        payment.amount = inputText();
        payment.fromAccount = fromAccount != null ? fromAccount.getAcctIdentifier() : null;
        payment.payDate = payDate != null ? payDate.date : null;
        send(payment);
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        if (requestType == BusinessDatesInfoObj.REQUEST_TYPE) {
            // The date comes from BusinessDateHelper, not from the answer object.
            payDate = BusinessDateHelper.getBusinessDate(-2);
        } else if (requestType == AccountDetailsInfoObj.REQUEST_TYPE) {
            for (Account account : ((AccountDetailsDataContainer) answer).getList()) {
                // Only the first deposit account in list order is kept; once fromAccount is set,
                // later accounts and any repeated answer leave it unchanged.
                if (fromAccount == null && account.getAccountCategoryEnum() == Account.AccountCategoryEnum.DEPOSIT) {
                    fromAccount = account;
                }
            }
        } else {
            // Any other request type is the payment's answer: its details open, this screen goes
            // back, and the return skips redrawing the summary.
            open(BillPayPaymentDetailsActivity.class, "payment", ((BillPayDataContainer) answer).payment);
            navigateBack();
            return;
        }
        // Redrawn after each of the two data answers; a part not yet known shows as "", so before
        // the accounts answer the account slot is blank.
        text(getString(R.string.bill_pay_pay_form, payeeName,
                fromAccount == null ? "" : fromAccount.getAcctIdentifier() + " " + Utils.formatCurrency(fromAccount.getAvailableBalance()),
                payDate == null ? "" : payDate.date));
    }
}
