package listeners;

import android.os.Message;

/**
 * A screen waiting on a background service (the configuration load): the service reports its
 * outcome as a message, arg1 2002 for success, another status code otherwise.
 */
public interface ServiceLifecycleListener {
	/**
	 * Implementations read the outcome's status from message.arg1.
	 */
	void onServiceMessage(Message message);
}
