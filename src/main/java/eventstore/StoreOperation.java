package eventstore;

/**
 * A unit of work on the event store that must run while the store is locked.
 */
public interface StoreOperation {

    /**
     * @return the operation's result, or null
     */
    Object perform();
}
