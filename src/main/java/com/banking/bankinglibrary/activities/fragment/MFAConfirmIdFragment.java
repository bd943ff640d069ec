/*
 * Lists the numbers on file from the session's MFADataContainer as radio buttons, with the first
 * one checked. On Continue it sends the chosen number's list position together with the chosen
 * channel. The OOB channel starts an out-of-band request, and any other channel starts a one-time
 * passcode request. Replies come back through onMfaResult, which tells the two apart by the
 * request type in arg2 and opens either the code screen or the poll screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.InitiateOTPInfoObj;
import com.banking.bankinglibrary.model.request.beans.MFAOOBInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import app.registry.SessionState;

/**
 * The numbers on file for a second-factor sign-in (MFAConfirmIdActivity): the user picks one and
 * how to be reached (a code by text or by call, or a call to approve); the server then sends the
 * code, which SecurityCodeActivity takes, or calls for the approval MFAPollStatusActivity waits for.
 */
public class MFAConfirmIdFragment extends BaseMfaFragment {

    public RadioGroup numberList;
    public RadioGroup channelGroup;
    public View continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.mfa_confirm_id_fragment, container, false);
        numberList = rootView.findViewById(R.id.mfa_number_list);
        channelGroup = rootView.findViewById(R.id.mfa_channel_group);
        continueButton = rootView.findViewById(R.id.mfa_continue);
        // The numbers come masked; a number's place in the list is its destination id.
        MFADataContainer mfa = (MFADataContainer) SessionState.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
        // With no container or no list the group stays empty, so onClick finds nothing checked and
        // shows the choose-a-number alert.
        List<String> numbers = mfa != null ? mfa.getDisplayNumberList() : null;
        if (numbers != null) {
            for (int i = 0; i < numbers.size(); i++) {
                RadioButton number = new RadioButton(getActivity());
                // Generated ids keep the added buttons distinct for check and
                // getCheckedRadioButtonId. The tag carries the index, so the third number sends
                // destination id "2".
                number.setId(View.generateViewId());
                number.setTag(String.valueOf(i));
                number.setText(Utils.maskPhoneNumber(numbers.get(i)));
                numberList.addView(number);
                if (i == 0) {
                    numberList.check(number.getId());
                }
            }
        }
        continueButton.setOnClickListener(this);
        initialized = true;
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById returns null
        // for a negative id, so this yields null and leads to the alert below.
        View checked = numberList.findViewById(numberList.getCheckedRadioButtonId());
        if (checked == null) {
            showAlertDialog(R.string.mfa_choose_number, R.string.AlertTitle_Sorry);
            return;
        }
        String destId = (String) checked.getTag();
        String channel = checkedChannel(channelGroup);
        showLoading();
        // The constant comes first, so a null channel falls to the passcode branch instead of
        // throwing.
        if (CHANNEL_OOB.equals(channel)) {
            Utils.startNetworkRequest(new MFAOOBInfoObj(destId), this);
        } else {
            Utils.startNetworkRequest(new InitiateOTPInfoObj(destId, channel), this);
        }
    }

    @Override
    public void onMfaResult(Message msg) {
        // Replies of any other request type are ignored.
        if (msg.arg2 == InitiateOTPInfoObj.REQUEST_TYPE) {
            openSecurityCode((InitiateOTPDataContainer) msg.obj);
        } else if (msg.arg2 == MFAOOBInfoObj.REQUEST_TYPE) {
            openPollStatus();
        }
    }
}
