package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The receipts screen's link to the bank: fetches the user's receipts account, then the access
 * tokens the receipts SDK asks for, and shows progress or the failure with a retry (the screen's
 * retryRequest) until the receipts UI takes its place.
 */
public class ReceiptsHandlerFragment extends BaseBankingController {

    /** The receipts screen, told what the bank answered. */
    public interface ReceiptsSetupListener {
        void onDisplayNetworkError(boolean show);

        void setSensibillFrameVisibility(int visibility);

        void setReceiptsHandlerVisibility(int visibility);

        void setupSensibill(String accessId);

        void onAccessTokenResult(String accessToken);
    }

    public ReceiptsSetupListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ReceiptsSetupListener, or this cast throws.
        listener = (ReceiptsSetupListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.receipts_handler_fragment, container, false);
        loadingView = rootView.findViewById(R.id.receipts_progress);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receipts frame stays hidden until the bank has answered.
        listener.setSensibillFrameVisibility(View.GONE);
        // Not silent: progress and any failure show.
        sendRequest(new IntegrationUserInfoObj(), false);
    }

    /**
     * Sends a request to the bank; a silent one (a capture logged in the background) shows no
     * progress and no failure.
     */
    public void sendRequest(GlobalLogInfoObj request, boolean silent) {
        if (silent) {
            // A null listener means nobody is told the answer.
            Utils.startNetworkRequest(request, null);
            return;
        }
        // An earlier failure is hidden before the retry.
        rootView.findViewById(R.id.receipts_error).setVisibility(View.GONE);
        setProgressVisible(true);
        Utils.startNetworkRequest(request, this);
    }

    @Override
    public void onNetworkEvent(Message msg) {
        // An answer after the fragment has left is dropped, because its views and listener may be
        // gone.
        if (!isAdded()) {
            return;
        }
        setProgressVisible(false);
        boolean success = msg.arg1 == Status.STATUS_SUCCESS.code;
        // Token answers are told to the listener even when they fail: they pass null and never
        // reach the failure view.
        if (msg.arg2 == IntegrationUserTokenInfoObj.REQUEST_TYPE) {
            listener.onAccessTokenResult(success ? ((IntegrationUserTokenDataContainer) msg.obj).accessToken : null);
        } else if (success && msg.obj instanceof IntegrationUserDataContainer) {
            listener.setupSensibill(((IntegrationUserDataContainer) msg.obj).integrationUserInternalId);
        } else {
            onTokenFailure();
        }
    }

    /** The bank gave no access: the failure shows, with its retry. */
    public void onTokenFailure() {
        listener.setReceiptsHandlerVisibility(View.VISIBLE);
        listener.setSensibillFrameVisibility(View.GONE);
        rootView.findViewById(R.id.receipts_handler_content).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.receipts_error).setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the content; the error view and the listener are left as they are.
     */
    public void hideLinearLayout() {
        rootView.findViewById(R.id.receipts_handler_content).setVisibility(View.GONE);
    }
}
