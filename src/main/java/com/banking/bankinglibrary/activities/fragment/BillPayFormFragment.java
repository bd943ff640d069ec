/*
 * Subclasses build their screen in onViewCreated from the shared helpers, and send requests
 * through send(), which shows a loading indicator and makes this fragment the listener. Every
 * answer comes back through onNetworkEvent. It hides the indicator, drops the answer if the
 * fragment is no longer added, and hands a success to the subclass's onAnswer with the request
 * type taken from the message. A subclass therefore only decides what to send and what to do with
 * a successful answer.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayInfoObj;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Base of the bill pay screens' fragments: one layout (a text, an input, two actions and a list,
 * each shown once used), the payee or payment the screen was opened for, and the bank's answers
 * (a failure is shown in the host's error dialog).
 */
public abstract class BillPayFormFragment extends BaseBankingController implements NetworkEventListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; container
        // only supplies layout parameters.
        rootView = inflater.inflate(R.layout.bill_pay_form_fragment, container, false);
        return rootView;
    }

    /**
     * Each call replaces the content of the one text view, so the latest call wins; the view is
     * returned so a caller can adjust it further.
     */
    public final TextView text(String value) {
        TextView text = (TextView) findViewById(R.id.bill_pay_text);
        text.setText(value);
        text.setVisibility(View.VISIBLE);
        return text;
    }

    /**
     * hint is a string resource id; passing "" as value clears any text left from before.
     */
    public final EditText input(int hint, String value) {
        EditText input = (EditText) findViewById(R.id.bill_pay_input);
        input.setHint(hint);
        input.setText(value);
        input.setVisibility(View.VISIBLE);
        return input;
    }

    /**
     * Surrounding whitespace is dropped, so " 12.50 " gives "12.50"; an empty field gives "".
     */
    public final String inputText() {
        return ((EditText) findViewById(R.id.bill_pay_input)).getText().toString().trim();
    }

    /**
     * id picks which of the layout's buttons to use; calling again with the same id replaces its
     * label and listener rather than adding one.
     */
    public final void action(int id, int label, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(label);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /** Adds a line to the screen's list; a listener makes it tappable. */
    public final TextView addRow(String value, View.OnClickListener listener) {
        LinearLayout list = (LinearLayout) findViewById(R.id.bill_pay_list);
        // The row is inflated against the list for its layout parameters, then added by hand; rows
        // accumulate and are never cleared here.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.account_row, list, false);
        row.setText(value);
        row.setOnClickListener(listener);
        list.addView(row);
        return row;
    }

    public final BillPayDataContainer.Payee payee() {
        // Read from the hosting activity's intent, not the fragment arguments; null when the
        // activity was started without a "payee" extra.
        return (BillPayDataContainer.Payee) getActivity().getIntent().getSerializableExtra("payee");
    }

    public final BillPayDataContainer.Payment payment() {
        return (BillPayDataContainer.Payment) getActivity().getIntent().getSerializableExtra("payment");
    }

    public final void open(Class<?> screen, String key, java.io.Serializable value) {
        // The current screen stays underneath; callers that should not come back to it finish or
        // navigate back themselves.
        startActivity(new Intent(getActivity(), screen).putExtra(key, value));
    }

    public final void send(GlobalLogInfoObj request) {
        // The loading indicator goes up before the request starts, and onNetworkEvent takes it
        // down.
        showLoading();
        Utils.startNetworkRequest(request, this);
    }

    public final BillPayInfoObj request(int type) {
        // Returns an unfilled request; callers set its fields before passing it to send().
        return new BillPayInfoObj(type);
    }

    @Override
    public void onNetworkEvent(Message message) {
        // Hidden before the isAdded check, so the indicator does not stay up after the fragment is
        // detached.
        hideProgressDialog();
        // After detach there is no screen to update, so the answer is dropped.
        if (!isAdded()) {
            return;
        }
        // arg1 carries the status and arg2 the request type that onAnswer receives.
        if (message.arg1 == Status.STATUS_SUCCESS.code) {
            onAnswer(message.arg2, message.obj);
        } else {
            showErrorResponse(message);
        }
    }

    /** The bank's answer to a request of this type. */
    public abstract void onAnswer(int requestType, Object answer);
}
