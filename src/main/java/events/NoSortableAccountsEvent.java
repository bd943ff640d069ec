package events;

/**
 * Posted on the app's event bus when the quick balance sorting list has no accounts to sort; the
 * sorting screen hears it as a {@link QuickBalanceDisabledEvent}.
 */
public final class NoSortableAccountsEvent extends QuickBalanceDisabledEvent {
}
