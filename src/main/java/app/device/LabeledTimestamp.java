/*
 * Immutable pair of a text label and a long timestamp.
 */
package app.device;

public final class LabeledTimestamp {
	public final long timestamp;
	public final String label;

	public LabeledTimestamp(String label, long timestamp) {
		this.label = label;
		this.timestamp = timestamp;
	}
}
