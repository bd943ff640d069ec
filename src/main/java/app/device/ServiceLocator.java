package app.device;

import com.banking.core.net.Environment;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the configuration objects the bank server sends (FI configuration, user configuration and
 * their parts), each under its class, and the environment the app talks to.
 */
public final class ServiceLocator {

	public static Environment environment;

	/**
	 * A ConcurrentHashMap holds no null values, so putConfiguration removes the entry for a null
	 * configuration instead of storing it.
	 */
	public static final ConcurrentHashMap<Class<?>, Object> configurations = new ConcurrentHashMap<>();

	/** Returns the stored configuration of this class, or null while none has been loaded. */
	@SuppressWarnings("unchecked")
	public static <T> T getConfiguration(Class<T> type) {
		return (T) configurations.get(type);
	}

	public static void putConfiguration(Class<?> type, Object configuration) {
		if (configuration == null) {
			configurations.remove(type);
		} else {
			configurations.put(type, configuration);
		}
	}

	/** A code sent to the watch (an error or permission status): the int's four bytes, high byte first. */
	public static byte[] intToBytes(int value) {
		// Example: 258 gives {0, 0, 1, 2}.
		return java.nio.ByteBuffer.allocate(4).putInt(value).array();
	}

	/** The number of purchase rewards offers the last rewards response held for the user. */
	public static int rewardsCount;

	public static int getRewardsCount() {
		return rewardsCount;
	}

	/** Fails with the message when the state the caller expects does not hold. */
	public static void check(boolean expected, String message) {
		if (!expected) {
			throw new IllegalStateException(message);
		}
	}
}
