/*
 * Stand-in for Room's RxJava 3 EmptyResultSetException (room-rxjava3 is not served by the registry):
 * a single-result query found no row.
 */
package androidx.room.rxjava3;

public final class EmptyResultSetException extends RuntimeException {
	public EmptyResultSetException(String message) {
		super(message);
	}
}
