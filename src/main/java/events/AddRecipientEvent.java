package events;

/**
 * Posted on the app's event bus when the bank's add-recipient page finishes: whether a recipient
 * was added, and its id.
 */
public class AddRecipientEvent {
	public final boolean success;
	public final String recipientId;

	/**
	 * Both values are stored as given; recipientId is not checked.
	 */
	public AddRecipientEvent(boolean success, String recipientId) {
		this.success = success;
		this.recipientId = recipientId;
	}
}
