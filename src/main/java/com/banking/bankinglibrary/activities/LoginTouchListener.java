/*
 * Touch listener that, on release or cancel, posts a task 300 ms later and marks it pending in the
 * shared flag. During a move or scroll, if the scroll view is shorter than the watched view, it
 * cancels any pending work on the handler and sets swipeDisabled; otherwise it clears the scroll
 * view's touch listener. It never consumes an event.
 */
package com.banking.bankinglibrary.activities;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginTouchListener implements View.OnTouchListener {
    public final LoginActivity activity;
    public final View view;
    public final AtomicBoolean pending;
    public final Handler handler;

    public LoginTouchListener(LoginActivity activity, View view, AtomicBoolean pending, Handler handler) {
        this.activity = activity;
        this.view = view;
        this.pending = pending;
        this.handler = handler;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LoginActivity activity = this.activity;
        int action = motionEvent.getAction();
        AtomicBoolean pending = this.pending;
        Handler handler = this.handler;
        // 1 is ACTION_UP; it and ACTION_CANCEL (3) both reach the delayed post at the end.
        if (action != 1) {
            switch (action) {
                case 3:
                    // A cancelled gesture is handled like a released one.
                    break;
                // 2 is ACTION_MOVE and 8 is ACTION_SCROLL.
                case 2:
                case 8:
                    if (activity.loginScrollView.getHeight() < this.view.getHeight()) {
                        if (pending.get()) {
                            pending.set(false);
                            // Passing null removes every callback and message queued on this
                            // handler, not only the delayed task.
                            handler.removeCallbacksAndMessages(null);
                        }
                        activity.swipeDisabled = true;
                        return false;
                    }
                    // Clears the scroll view's touch listener, so it stops receiving touch events
                    // through this path.
                    activity.loginScrollView.setOnTouchListener(null);
                    return false;
                case 0:
                case 4:
                case 5:
                case 6:
                default:
                    return false;
            }
        }
        // The task is built from the activity and the pending flag; the flag is set afterwards so
        // a later move can cancel the task.
        handler.postDelayed(new androidx.room.o_2(2, activity, pending), 300L);
        pending.set(true);
        return false;
    }
}
