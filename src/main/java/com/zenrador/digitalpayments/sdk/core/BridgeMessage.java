package com.zenrador.digitalpayments.sdk.core;

/**
 * Class for web bridge messages. This is designed to be sent to a web view.
 */
public final class BridgeMessage {

    public final BridgeMessageCode code;
    public final BridgeMessageType type;

    /**
     * Message.
     */
    public final String text;

    /**
     * Creates an instance of {@link BridgeMessage}.
     *
     * @param type the message type
     * @param code the message code
     * @param text the message text
     */
    public BridgeMessage(BridgeMessageType type,
                         BridgeMessageCode code,
                         String text) {
        this.type = type;
        this.code = code;
        this.text = text;
    }

    /**
     * Create an error message with a message code and text.
     *
     * @param code the message code
     * @param text the message text
     * @return the error message object
     */
    public static BridgeMessage createError(BridgeMessageCode code,
                                            String text) {
        // Convenience for the ERROR type; the code and text are kept as given.
        BridgeMessage m = new BridgeMessage(BridgeMessageType.ERROR, code, text);
        return m;
    }
}
