package events;

/**
 * Posted on the app's event bus when quick balance has nothing to sort, so the sorting screen
 * turns its sort actions off.
 */
public class QuickBalanceDisabledEvent {
}
