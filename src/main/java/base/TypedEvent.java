package base;

/**
 * An event that says what it is by its type (an enum of the service that sends it) and how many
 * items of that kind it reports.
 */
public class TypedEvent {

    /**
     * Kept as Object, so the enums of different services can share this class.
     */
    public final Object type;
    public final int count;

    public TypedEvent(Object type, int count) {
        this.type = type;
        this.count = count;
    }
}
