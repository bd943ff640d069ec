/*
 * Animates waiting dots with a main-looper Handler that reschedules message 100 every 500 ms while
 * its running flag is set. onCreateView creates the handler and binds it to the dots view. running
 * starts false and no message is posted here, so the animation starts only once a holder sets
 * running and sends message 100. onDestroyView stops it.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;

/** The wait while MCWService works: its text, and dots that move while the animation runs. */
public class MCWWaitFragment extends BaseBankingController {
    public WaitHandler animationHandler;

    /** Moves the dots every half second (message 100) while running. */
    public static final class WaitHandler extends Handler {
        public boolean running;
        public TextView dots;

        public WaitHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Checking running before rescheduling means that clearing the flag ends the loop at
            // the next tick.
            if (running && msg.what == 100 && dots != null) {
                // The text cycles "", ".", "..", "..." and then back to "".
                dots.setText(dots.getText().length() >= 3 ? "" : dots.getText() + ".");
                sendEmptyMessageDelayed(100, 500);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_cash_wait, container, false);
        animationHandler = new WaitHandler();
        animationHandler.dots = (TextView) rootView.findViewById(R.id.wait_dots);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag and removing any pending message 100 stop updates to a view that is
        // being destroyed.
        animationHandler.running = false;
        animationHandler.removeMessages(100);
        super.onDestroyView();
    }
}
