package events;

/**
 * Posted on the app's event bus when the quick balance sorting list has no accounts to sort.
 */
public final class NoSortableAccountsEvent {
}
