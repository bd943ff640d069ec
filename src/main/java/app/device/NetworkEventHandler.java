package app.device;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

import logging.AppLogger;

/**
 * Takes the bank's answer to a feature usage log: nothing waits on it, so it is only logged.
 */
public final class NetworkEventHandler implements NetworkEventListener {
	public final String featureName;

	public NetworkEventHandler(String featureName) {
		this.featureName = featureName;
	}

	@Override
	public void onNetworkEvent(Message message) {
		// Only arg1 of the answer is logged, beside the feature name. The answer changes nothing
		// else.
		AppLogger.log("feature log %s", featureName + ": " + message.arg1);
	}
}
