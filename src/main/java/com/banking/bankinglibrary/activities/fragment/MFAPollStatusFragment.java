/*
 * Polls the server for the state of an out-of-band approval while the fragment is resumed, using a
 * main-thread Handler and the poll Runnable. A one-shot Timer set to POLL_TIMEOUT_MS races against
 * the polling. The polling flag is the shared switch: startPolling sets it, and stopPolling clears
 * it and drops any queued poll and the timer. Both the poll and the timeout check the flag before
 * acting, so a late reply or timeout after onPause does nothing. Each PENDING reply queues the
 * next request POLL_INTERVAL_MS later.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.MFAPollStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Timer;

/**
 * Waits for an out-of-band approval (MFAPollStatusActivity): asks the server for its state every
 * few seconds while the screen is in front. ACCEPTED completes the sign-in; DENIED, EXPIRED, or no
 * answer before the poll timeout, go to MFAOOBStatusActivity.
 */
public class MFAPollStatusFragment extends BaseMfaFragment {

    public static final long POLL_INTERVAL_MS = 3_000L;
    /**
     * 2 × 60 × 1000 = 120000 ms, which is two minutes. With 3000 ms between a reply and the next
     * request, there is room for no more than about 40 requests.
     */
    public static final long POLL_TIMEOUT_MS = 2 * 60 * 1000L;

    /** The poll's timeout timer; one poll runs at a time. */
    public static Timer pollTimer;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean polling;

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                Utils.startNetworkRequest(new MFAPollStatusInfoObj(), MFAPollStatusFragment.this);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.mfa_poll_status_fragment, container, false);
        initialized = true;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    public void startPolling() {
        if (polling) {
            return;
        }
        polling = true;
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // The timer is static and is cancelled before it is replaced, so a second start does not
        // leave an earlier timeout running. The daemon flag keeps the timer's thread from holding
        // the process open.
        pollTimer = new Timer("mfa-poll-timeout", true);
        pollTimer.schedule(new MfaPollTimeoutTask(this), POLL_TIMEOUT_MS);
        handler.post(poll);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(poll);
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * No approval came in time. Called on the timer's thread.
     */
    public void onPollTimeout() {
        // The timeout is moved to the main thread, so the flag is read where the handler's polls
        // run. The isAdded check keeps a detached fragment from navigating.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (polling && isAdded()) {
                    stopPolling();
                    openOOBStatus("EXPIRED");
                }
            }
        });
    }

    @Override
    public void onMfaResult(Message msg) {
        if (msg.arg2 != MFAPollStatusInfoObj.REQUEST_TYPE || !polling) {
            return;
        }
        MFADataContainer mfa = (MFADataContainer) msg.obj;
        String status = mfa != null ? mfa.getMFAStatus() : null;
        if ("PENDING".equalsIgnoreCase(status)) {
            handler.postDelayed(poll, POLL_INTERVAL_MS);
            return;
        }
        stopPolling();
        // Any status handleMfaStatus does not take goes to the status screen as it arrived, for
        // example "DENIED" or "EXPIRED".
        if (!handleMfaStatus(mfa)) {
            openOOBStatus(status);
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        stopPolling();
        super.onErrorResponse(msg);
    }
}
