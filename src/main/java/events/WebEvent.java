package events;

import com.zenrador.digitalpayments.sdk.core.BridgeMessage;
import com.zenrador.digitalpayments.sdk.messaging.ProductType;
import com.zenrador.digitalpayments.sdk.messaging.WebEventType;

import java.util.HashMap;

/** An event raised by the web page, or by the bridge when a request failed, for the host app. */
public final class WebEvent {

    public final String id;
    public final WebEventType type;
    public final ProductType product;
    public final BridgeMessage message;
    /**
     * Held as given, not copied, so the creator's later changes show here.
     */
    public final HashMap<String, String> params;

    /**
     * No argument is checked for null.
     */
    public WebEvent(String id, WebEventType type, ProductType product, BridgeMessage message,
                    HashMap<String, String> params) {
        this.id = id;
        this.type = type;
        this.product = product;
        this.message = message;
        this.params = params;
    }
}
