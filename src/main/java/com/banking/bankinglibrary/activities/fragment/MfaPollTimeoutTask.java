/*
 * A timer task that tells the poll-status fragment its polling timed out, then cancels the static
 * poll timer shared through MFAPollStatusFragment and sets it to null.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.Timer;
import java.util.TimerTask;

public final class MfaPollTimeoutTask extends TimerTask
{
    public final MFAPollStatusFragment fragment;

    @Override
    public final void run()
    {
        fragment.onPollTimeout();
        Timer timer = MFAPollStatusFragment.pollTimer;
        // The null check lets this run safely when the static timer was already cleared.
        if(timer != null)
        {
            timer.cancel();
            MFAPollStatusFragment.pollTimer = null;
        }
    }

    public MfaPollTimeoutTask(MFAPollStatusFragment mfapollstatusfragment)
    {
        super();
        fragment = mfapollstatusfragment;
    }
}
