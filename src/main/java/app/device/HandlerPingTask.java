package app.device;

import java.util.TimerTask;

/**
 * TimerTask that pings the location requester's handler
 */
public final class HandlerPingTask extends TimerTask {
	public final LocationRequester locationRequester;

	public HandlerPingTask(LocationRequester requester) {
		super();
		this.locationRequester = requester;
	}

	/**
	 * Called by the Timer.
	 * Sends an empty message to the handler.
	 */
	@Override
	public final void run() {
		// run() executes on the Timer thread. Sending message 0 moves the handling onto the
		// handler's own thread.
		locationRequester.timeoutHandler.sendEmptyMessage(0);
	}
}
