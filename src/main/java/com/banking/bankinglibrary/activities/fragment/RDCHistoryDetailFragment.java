/*
 * Shows one remote deposit taken from the activity intent, then fetches the images of its check.
 * onCreateView fills the text fields from the transaction and wires both image views to onClick.
 * onActivityCreated clears any image container left in the session, shows loading and sends the
 * image request for the transaction's id. onLoginResult reads the image container from the session
 * and hands each side to show. The transaction field is set in onCreateView, and both the request
 * and the full-image intent use it, so onCreateView must run first.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.codec.Base64Codec;
import app.registry.SessionState;

/**
 * One past deposit: amount, account, date and status, and the images of its front and back, which
 * are fetched from the bank; tapping one opens it in full (RDCHistoryDetailFullImageActivity).
 */
public class RDCHistoryDetailFragment extends BaseBankingController {

    /** The side of the check shown. */
    public enum CURRENT_CHECK_SIDE {
        CHECK_FRONT,
        CHECK_BACK
    }

    /**
     * Set in onCreateView from the RDC_SELECTED_TRANSACTION extra and passed on unchanged to the
     * full-image screen.
     */
    public RemoteDepositTransaction transaction;
    public ImageView frontImage;
    public ImageView backImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.check_history_detail_fragment, container, false);
        transaction = (RemoteDepositTransaction) getActivityIntent().getSerializableExtra("RDC_SELECTED_TRANSACTION");
        // The current amount wins; the submitted amount is shown only when there is no current
        // amount.
        RemoteDepositTransaction.Amount amount = transaction.getCurrentAmount() != null
                ? transaction.getCurrentAmount() : transaction.getSubmittedAmount();
        ((TextView) rootView.findViewById(R.id.rdc_detail_amount)).setText(Utils.formatCurrency(amount.getAmount()));
        ((TextView) rootView.findViewById(R.id.rdc_detail_account)).setText(transaction.getAccountName());
        ((TextView) rootView.findViewById(R.id.rdc_detail_status)).setText(transaction.getStatus());
        // Without a date, the date field keeps what the layout gives it. The pattern with
        // Locale.US makes the fifth of March read Mar 05 followed by the four-digit year, whatever
        // the device language.
        if (transaction.getTransactionDate() != null) {
            ((TextView) rootView.findViewById(R.id.rdc_detail_date)).setText(
                    new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(transaction.getTransactionDate()));
        }
        frontImage = (ImageView) rootView.findViewById(R.id.rdc_detail_front_image);
        backImage = (ImageView) rootView.findViewById(R.id.rdc_detail_back_image);
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The images of another deposit may still be held from an earlier detail.
        SessionState.getInstance().removeDataContainer(RDCGetImageDataContainer.class.getName());
        showLoading();
        sendRequest(new RDCGetImageInfoObj(transaction.getTransactionId()));
    }

    @Override
    public void onLoginResult() {
        // Looked up under the container class's name, the same key cleared in onActivityCreated.
        RDCGetImageDataContainer images = (RDCGetImageDataContainer) SessionState.getInstance()
                .getDataContainer(RDCGetImageDataContainer.class.getName());
        show(frontImage, images.getmFrontImage());
        show(backImage, images.getmBackImage());
    }

    /**
     * Decodes the Base64 image text to bytes and then to a bitmap. A missing image or missing
     * bytes leaves the view untouched, so its visibility stays as the layout set it.
     */
    public static void show(ImageView view, RDCGetImageDataContainer.Image image) {
        if (image != null && image.getBytes() != null) {
            byte[] bytes = Base64Codec.decode(image.getBytes());
            view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; a click from any other view goes to the base
        // controller's handling.
        if (v == frontImage || v == backImage) {
            Intent intent = new Intent(getActivity(), RDCHistoryDetailFullImageActivity.class);
            intent.putExtra("RDC_SELECTED_TRANSACTION", transaction);
            // The side extra tells the full-image screen which of the two images to open.
            intent.putExtra("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE",
                    v == frontImage ? CURRENT_CHECK_SIDE.CHECK_FRONT : CURRENT_CHECK_SIDE.CHECK_BACK);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
