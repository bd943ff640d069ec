/*
 * Lists the business payments waiting for approval and lets the user approve or decline the
 * pending ones. onViewCreated asks for the list, and onNetworkEvent rebuilds rows from the answer,
 * putting an Approve row and a Decline row after each pending payment. It then posts message 1 so
 * the handler redraws on the main looper. performApprovalAction flags a row and sends its action.
 * The bank's answer fills mRecentQuickLink, starts a HighlightTimer and fetches the list again, so
 * rows always mirror the latest fetch.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.request.beans.ApprovalActionInfoObj;
import com.banking.bankinglibrary.model.request.beans.ApprovalsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.registry.SessionState;
import approvals.ApprovalRowData;

/**
 * The business payments waiting for approval, fetched from the bank: each payment's row opens its
 * details; a pending one has an Approve and a Decline row, which ask first and then send the
 * action. The bank's answer shows for a moment above the list, which is fetched again.
 */
public class ApprovalsFragment extends BaseBankingController implements NetworkEventListener {

    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps the
     * same list reference.
     */
    public final List<ApprovalRowData> rows = new ArrayList<>();
    public ArrayAdapter<ApprovalRowData> adapter;
    /**
     * Cleared once the bank answers an approve or decline request.
     */
    public ApprovalRowData lastApproveDeclineRowAction;
    /**
     * dismissAlertDialog dismisses and nulls it, so calling it again does nothing.
     */
    public AlertDialog mAlertDialog;
    /** Shows the outcome of the last action. */
    public View mRecentQuickLink;
    /** Message 1 redraws the list. */
    public Handler mhandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.approvals_fragment, container, false);
        mRecentQuickLink = rootView.findViewById(R.id.approvals_recent);
        // Each view shows label(row) instead of the item's default text and carries its row as
        // tag, so the row can be read back from the clicked view.
        adapter = new ArrayAdapter<ApprovalRowData>(requireActivity(), android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                ApprovalRowData row = getItem(position);
                view.setText(label(row));
                view.setTag(row);
                return view;
            }
        };
        ListView list = rootView.findViewById(R.id.approvals_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ApprovalItemClickListener(this));
        // Runs on the main looper, so the redraw happens on the UI thread whichever thread sends
        // message 1; other message codes are consumed and ignored.
        mhandler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1) {
                adapter.notifyDataSetChanged();
            }
            return true;
        });
        return rootView;
    }

    /**
     * Approve is checked before Decline. A payment row (both flags false) formats payee, amount,
     * delivery date and status into approvals_row.
     */
    String label(ApprovalRowData row) {
        if (row.isApprove) {
            return getString(R.string.Approve);
        } else if (row.isDecline) {
            return getString(R.string.Decline);
        }
        return getString(R.string.approvals_row, row.payee, Utils.formatCurrency(row.amount), row.deliveryDate, row.status);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();
        // The first fetch; its answer arrives in onNetworkEvent as a
        // BusinessPaymentApprovalsDataContainer.
        Utils.startNetworkRequest(new ApprovalsInfoObj(), this);
    }

    public Context activityContext() {
        return requireActivity();
    }

    public void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /** @return the list's row for this payment's action (the list may have been fetched again) */
    public ApprovalRowData findAdapterRow(ApprovalRowData row) {
        // Matches the id and both action flags, so a payment row, its Approve row and its Decline
        // row are told apart. For example, an Approve row for id "7" matches only the row with id
        // "7", isApprove true and isDecline false. Returns null when the refetched list no longer
        // holds that row.
        for (ApprovalRowData each : rows) {
            if (each.id.equals(row.id) && each.isApprove == row.isApprove && each.isDecline == row.isDecline) {
                return each;
            }
        }
        return null;
    }

    /** Sends the row's action (approve or decline its payment) to the bank. */
    public void performApprovalAction(ApprovalRowData row) {
        // Flags are set on the row passed in; isApproved copies isApprove, so a Decline row gets
        // false.
        row.isSubmitted = true;
        row.isApproved = row.isApprove;
        showLoading();
        Utils.startNetworkRequest(new ApprovalActionInfoObj(row.id, row.isApprove), this);
    }

    @Override
    public void onNetworkEvent(Message message) {
        // The progress dialog is hidden even when the fragment has been detached.
        hideProgressDialog();
        // Answers reaching a detached fragment are dropped.
        if (!isAdded()) {
            return;
        }
        if (message.arg1 == Status.STATUS_SUCCESS.code && message.obj instanceof BusinessPaymentApprovalsDataContainer) {
            BusinessPaymentApprovalsDataContainer approvals = (BusinessPaymentApprovalsDataContainer) message.obj;
            SessionState.getInstance().businessPaymentApprovals = approvals;
            // Rebuilt in answer order. For example, payment A pending and payment B in any other
            // status give A, A's Approve, A's Decline, B: four rows. The "PENDING".equals form
            // also copes with a null status.
            rows.clear();
            for (ApprovalRowData payment : approvals.payments) {
                rows.add(payment);
                if ("PENDING".equals(payment.status)) {
                    rows.add(payment.action(true));
                    rows.add(payment.action(false));
                }
            }
            // The redraw goes through the handler rather than calling the adapter directly.
            mhandler.sendEmptyMessage(1);
        } else if (message.arg1 == Status.STATUS_SUCCESS.code && message.obj instanceof BusinessApprovalDeclineDataContainer) {
            BusinessApprovalDeclineDataContainer answer = (BusinessApprovalDeclineDataContainer) message.obj;
            SessionState.getInstance().businessApprovalDecline = answer;
            lastApproveDeclineRowAction = null;
            ((TextView) mRecentQuickLink).setText(answer.message);
            new HighlightTimer(this).start();
            // Refetching after an action shows the payment's new status and drops its action rows
            // once it is no longer pending.
            showLoading();
            Utils.startNetworkRequest(new ApprovalsInfoObj(), this);
        } else {
            // Anything else, including a success carrying some other object, goes to the error
            // display.
            showErrorResponse(message);
        }
    }
}
