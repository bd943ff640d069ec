/*
 * Turns a network status and an optional server error into an ErrorStatus by looking for an app
 * string resource named exactly after the server's error code. handleError screens out missing
 * codes, and for bill pay errors it swaps in the first validation error before passing control to
 * resolveStatus. A code with a matching resource yields a DISMISS status titled Sorry and marks
 * the caller's error container as a user error. Anything else goes to
 * DefaultErrorHandler.resolveFromStatus, which decides from the status and from the code with an
 * ER prefix.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import errorhandling.ErrorHandler;

public class BaseErrorHandler implements ErrorHandler {
    public static BaseErrorHandler instance;

    /**
     * getIdentifier returns 0 when no string of that name exists, so only a code such as X with a
     * resource named X takes the user-error path. A null container or code, or an unknown name,
     * falls through to the default handler.
     */
    public static ErrorStatus resolveStatus(NetworkEventListener.Status status, ErrorDataContainer errorDataContainer) {
        ErrorStatus errorStatus;
        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
        if (!(errorDataContainer == null || errorDataContainer.getErrorCode() == null)) {
            String errorCode = errorDataContainer.getErrorCode();
            Context context = Utils.context;
            int errorMessageResourceId = context.getResources().getIdentifier(errorCode, "string", Utils.context.getPackageName());
            if (errorMessageResourceId != 0) {
                // A resource that exists but resolves to empty text still counts as a match: the
                // status is built the same way but shows the server's own message instead.
                if (!TextUtils.isEmpty(Utils.getStringOrNull(errorMessageResourceId))) {
                    errorDataContainer.setErrorType("USER_ERROR");
                    errorStatusContainer.titleResId = R.string.AlertTitle_Sorry;
                    errorStatusContainer.message = Utils.getStringOrNull(errorMessageResourceId);
                    errorStatus = new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
                } else {
                    errorDataContainer.setErrorType("USER_ERROR");
                    errorStatusContainer.titleResId = R.string.AlertTitle_Sorry;
                    errorStatusContainer.message = errorDataContainer.getErrorMessage();
                    errorStatus = new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
                }
                return errorStatus;
            }
        }
        return DefaultErrorHandler.getInstance().resolveFromStatus(status, errorDataContainer);
    }

    public ErrorStatus handleError(NetworkEventListener.Status status, ErrorDataContainer errorDataContainer) {
        ErrorDataContainer targetContainer;
        boolean hasChildError;
        if (errorDataContainer == null || errorDataContainer.getErrorCode() == null) {
            return DefaultErrorHandler.getInstance().resolveFromStatus(status, errorDataContainer);
        }
        if (!(errorDataContainer instanceof BillPayErrorDataContainer)) {
            return resolveStatus(status, errorDataContainer);
        }
        // Bill pay errors are resolved through their first validation error when one is present.
        BillPayErrorDataContainer billPayContainer = (BillPayErrorDataContainer) errorDataContainer;
        // The null and size checks run before get(0), so an absent or empty list, or a null first
        // entry, keeps the outer container.
        if (billPayContainer.getValidationError() == null || billPayContainer.getValidationError().size() <= 0 || billPayContainer.getValidationError().get(0) == null) {
            hasChildError = false;
        } else {
            hasChildError = true;
        }
        if (hasChildError) {
            targetContainer = (ErrorDataContainer) billPayContainer.getValidationError().get(0);
        } else {
            targetContainer = errorDataContainer;
        }
        // The chosen child may itself lack an error code; resolveStatus then hands it to the
        // default handler.
        return resolveStatus(status, targetContainer);
    }
}
