package lifecycle;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * A service waiting on the configuration load: it hears that the load is done (ready) or failed
 * (stop). The load reports to its listener as a service-lifecycle message or as a network event;
 * either way a success (arg1 2002) is ready and anything else is stop.
 */
public interface ServiceLifecycleListener extends listeners.ServiceLifecycleListener, NetworkEventListener {

	void onServiceStop(Message msg);

	void onServiceReady(Message msg);

	@Override
	default void onServiceMessage(Message message) {
		// Only STATUS_SUCCESS counts as ready; every other arg1, unknown codes included, means
		// stop.
		if (message.arg1 == NetworkEventListener.Status.STATUS_SUCCESS.code) {
			onServiceReady(message);
		} else {
			onServiceStop(message);
		}
	}

	@Override
	default void onNetworkEvent(Message message) {
		// Network events go through the same check, so both paths behave alike.
		onServiceMessage(message);
	}
}
