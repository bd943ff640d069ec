/*
 * onResume fetches the payees each time the screen comes back. onAnswer routes the answer: a
 * DELETE_PAYEE answer collapses the removed row, an unregistered user goes to registration, one
 * without the disclosure accepted goes to the disclosures, and otherwise the list is refilled.
 * Tapping a row records currentPayeeId and opens an ActionListFragment with five actions. The
 * remove action keeps the row in the adapter's expandedView so the DELETE_PAYEE answer knows which
 * view to collapse; PayeeAnimationEndListener gets a PayeeRowHolder when the collapse ends.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayDisclosuresActivity;
import com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.activities.BillPayRegistrationActivity;
import com.banking.bankinglibrary.adapters.PayeeAdapter;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import actions.ListAction;

/**
 * Bill pay's first page, the user's payees. A user not yet registered is sent to the registration,
 * one who has not accepted the disclosure to the disclosures. A payee opens its actions: pay it,
 * its payment history, its details, the overnight check address, or removing it.
 */
public class BillPayExistingPayeeFragment extends BillPayFormFragment {
    /**
     * Backing list of payeeAdapter; it is refilled in place, never replaced.
     */
    public final List<BillPayDataContainer.Payee> payees = new ArrayList<>();
    public PayeeAdapter payeeAdapter;
    public ListView payeeContainer;
    public View emptyView;
    /** The payee whose actions were opened last. */
    public String currentPayeeId;

    /** A payee row on its way out of the list. */
    public static final class PayeeRowHolder {
        /**
         * The fragment the collapsed row belongs to.
         */
        public final BillPayExistingPayeeFragment fragment;
        /**
         * The payee id taken when the collapse starts.
         */
        public final String payeeId;

        public PayeeRowHolder(BillPayExistingPayeeFragment fragment, String payeeId) {
            this.fragment = fragment;
            this.payeeId = payeeId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bill_pay_payees_fragment, container, false);
        payeeContainer = (ListView) rootView.findViewById(R.id.bill_pay_payee_list);
        emptyView = rootView.findViewById(R.id.bill_pay_payee_empty);
        payeeAdapter = new PayeeAdapter(payees);
        payeeContainer.setAdapter(payeeAdapter);
        // Hands the tapped row view along, so a later remove can collapse that exact view.
        payeeContainer.setOnItemClickListener((list, row, position, id) -> showActions(row, payees.get(position)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so payees changed on other screens show up.
        send(request(BillPayInfoObj.PAYEES));
    }

    /**
     * False when no payee's actions are open, including after a removal clears currentPayeeId.
     */
    public boolean isCurrentPayee(String payeeId) {
        return payeeId != null && payeeId.equals(currentPayeeId);
    }

    public void onPayeeRemoved() {
        // Walks backwards so removing an entry does not skip the next one, and drops every match.
        // For example, [A, B, A] with current A removes index 2, then index 0, leaving [B].
        for (int i = payees.size() - 1; i >= 0; i--) {
            if (payees.get(i).payeeId.equals(currentPayeeId)) {
                payees.remove(i);
            }
        }
        // Cleared so isCurrentPayee is false once the payee is gone.
        currentPayeeId = null;
        showPayees();
    }

    public void showPayees() {
        payeeAdapter.notifyDataSetChanged();
        // The list and the empty view are exclusive: exactly one of them is visible.
        payeeContainer.setVisibility(payees.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(payees.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showActions(View row, BillPayDataContainer.Payee payee) {
        // Set before the sheet opens, so the remove action and the collapse's holder refer to this
        // payee.
        currentPayeeId = payee.payeeId;
        ActionListFragment list = new ActionListFragment();
        list.title = payee.displayName();
        list.actions.add(action(R.string.bill_pay_pay, owner -> getActivityController().addFragment(BillPayFragment.newInstance(payee), R.id.prime_frame, true)));
        list.actions.add(action(R.string.bill_pay_payee_history_title, owner -> startActivity(new Intent(getActivity(), BillPayPayeeHistoryActivity.class).putExtra("payee", payee))));
        list.actions.add(action(R.string.bill_pay_payee_details_screen_title, owner -> startActivity(new Intent(getActivity(), BillPayPayeeOptionsActivity.class).putExtra("payee", payee))));
        list.actions.add(action(R.string.bill_pay_expedited_payments_overnight_check_address_title, owner -> startActivity(new Intent(getActivity(), BillPayExpeditedCheckPaymentAddressActivity.class).putExtra("payee", payee))));
        list.actions.add(action(R.string.bill_pay_remove_payee, owner -> {
            // Stored in the adapter for the DELETE_PAYEE answer to collapse.
            payeeAdapter.expandedView = row;
            BillPayInfoObj remove = request(BillPayInfoObj.DELETE_PAYEE);
            remove.payeeId = payee.payeeId;
            send(remove);
        }));
        list.show(getParentFragmentManager(), "payee_actions");
    }

    /**
     * The label resolves the string resource each time it is read, and perform passes the owner
     * straight to the consumer.
     */
    public static ListAction action(int label, java.util.function.Consumer<ListAction.Owner> perform) {
        return new ListAction() {
            @Override
            public String getLabel() {
                return Utils.getStringOrNull(label);
            }

            @Override
            public void perform(ListAction.Owner owner) {
                perform.accept(owner);
            }
        };
    }

    @Override
    public void onAnswer(int requestType, Object answer) {
        // The cast happens before branching; the DELETE_PAYEE branch does not use the result.
        BillPayDataContainer billPay = (BillPayDataContainer) answer;
        if (requestType == BillPayInfoObj.DELETE_PAYEE) {
            // The removed payee's row collapses; the list is redrawn when it has.
            View row = payeeAdapter.expandedView;
            // Shrinks the row from its current height to 0, setting the layout height each frame.
            // For example, a 120 px row goes down to 0 px before the end listener runs.
            ValueAnimator collapse = ValueAnimator.ofInt(row.getHeight(), 0);
            collapse.addUpdateListener(animation -> {
                ViewGroup.LayoutParams params = row.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                row.setLayoutParams(params);
            });
            collapse.addListener(new PayeeAnimationEndListener(new PayeeRowHolder(this, currentPayeeId)));
            collapse.start();
        } else if (!billPay.registered) {
            startActivity(new Intent(getActivity(), BillPayRegistrationActivity.class));
            getActivity().finish();
        } else if (!billPay.disclosureAccepted) {
            startActivity(new Intent(getActivity(), BillPayDisclosuresActivity.class));
            getActivity().finish();
        } else {
            // Replaces the list rather than appending, so a refetch never duplicates payees.
            payees.clear();
            payees.addAll(billPay.payees);
            showPayees();
        }
    }
}
