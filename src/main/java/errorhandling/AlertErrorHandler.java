/*
 * A final DefaultErrorHandler subclass with a static, mutable, shared instance field.
 */
package errorhandling;

import com.banking.bankinglibrary.components.errorhandler.DefaultErrorHandler;

public final class AlertErrorHandler extends DefaultErrorHandler {
    public static AlertErrorHandler instance;
}
