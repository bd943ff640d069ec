/*
 * Sends one captured side of the check to the bank and records the answer on the member's stored
 * deposit item. onActivityCreated picks the side from the intent and sends the Base64 image once.
 * onNetworkEvent turns the answer, or the failure code, into JSON. It then loads or creates the
 * item under AmountEntryFragment.ITEM_ID, writes only that side's fields, saves the item and
 * closes the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvetec.rdcframework.model.DepositBase;
import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.RDCDatabase;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageDataContainer;
import com.banking.bankinglibrary.model.request.beans.RDCImageInfoObj;
import com.banking.bankinglibrary.services.UnSecuredConfigService;

import java.util.HashMap;
import java.util.Map;

import app.registry.SessionState;

/**
 * The image check of a captured side of the check: the image goes to the bank, which checks it
 * and keeps it under its hash; the outcome is kept with the member's deposit in the deposit
 * database, where the deposit screen finds it. An image the bank could not be reached with is kept
 * as captured without a hash, so the deposit asks for it again.
 */
public class RDCVertifyImageProcessingFragment extends BaseBankingController {

    /**
     * True only when KEY_CHECK_SIDE is 1002; any other value, or no extra, means the front.
     * onNetworkEvent uses it again to choose which fields to write.
     */
    public boolean back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.vertify_processing_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        back = getActivityIntent().getIntExtra("KEY_CHECK_SIDE", 1001) == 1002;
        // A recreated screen has saved state, so the image is not sent a second time.
        if (savedInstanceState == null) {
            byte[] image = getActivityIntent().getByteArrayExtra("KEY_IMAGE_DATA");
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
            sendRequest(new RDCImageInfoObj(back ? "back" : "front", Base64.encodeToString(image, Base64.NO_WRAP)));
        }
    }

    @Override
    public void onNetworkEvent(Message msg) {
        String results;
        RDCImageDataContainer checked = null;
        if (msg.arg1 == Status.STATUS_SUCCESS.code && msg.obj instanceof RDCImageDataContainer) {
            checked = (RDCImageDataContainer) msg.obj;
            results = UnSecuredConfigService.gson().create().toJson(checked);
        } else {
            // On a failure or an unexpected answer only the status code is kept, so a request that
            // failed with code 500 is stored as {"statusCode":500}.
            Map<String, Object> failed = new HashMap<>();
            failed.put("statusCode", msg.arg1);
            results = UnSecuredConfigService.gson().create().toJson(failed);
        }
        String member = SessionState.getInstance().getRdcUserGuid();
        RDCDatabase database = RDCDatabase.getInstance(context);
        DepositBase deposit = new DepositBase();
        deposit.member = member;
        // A base deposit row for the member is inserted on every answer, before the item is looked
        // up.
        database.getDepositDao().insert(deposit);
        DepositItem item = database.getDepositItemDao().find(member, AmountEntryFragment.ITEM_ID);
        // There is no stored item for this member yet, so a new one is built with the member and
        // the fixed item id.
        if (item == null) {
            item = new DepositItem();
            item.member = member;
            item.itemId = AmountEntryFragment.ITEM_ID;
        }
        if (back) {
            // Without a checked answer the hash is cleared and the size is 0 by 0. The other
            // side's fields stay as they were loaded.
            item.backHash = checked == null ? null : checked.getHash();
            item.widthBack = checked == null ? 0 : checked.getWidth();
            item.heightBack = checked == null ? 0 : checked.getHeight();
            item.resultsBack = results;
        } else {
            item.frontHash = checked == null ? null : checked.getHash();
            item.widthFront = checked == null ? 0 : checked.getWidth();
            item.heightFront = checked == null ? 0 : checked.getHeight();
            item.resultsFront = results;
        }
        // Saved before finish, so the stored item holds this side's result before the screen
        // closes.
        database.getDepositItemDao().save(item);
        finish();
    }
}
