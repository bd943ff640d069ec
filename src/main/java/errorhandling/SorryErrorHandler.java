/*
 * A DefaultErrorHandler subclass with a static helper that builds an ErrorStatus from the given
 * action, the caller's message and the Sorry alert title resource.
 */
package errorhandling;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.DefaultErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;

public final class SorryErrorHandler extends DefaultErrorHandler {
    public static SorryErrorHandler instance;

    /**
     * Each call makes a fresh ErrorStatusContainer. The message is stored unchanged, and only the
     * title and message fields are set here.
     */
    public static ErrorStatus createSorryStatus(ErrorStatus.Action action, final String message) {
        ErrorStatusContainer statusContainer = new ErrorStatusContainer();
        statusContainer.titleResId = R.string.AlertTitle_Sorry;
        statusContainer.message = message;
        return new ErrorStatus(action, statusContainer);
    }
}
