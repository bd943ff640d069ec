/*
 * Error handler that first tries two string resources named after the error code: the code itself
 * for the message, and the code plus _title for the title. A match returns a DISMISS status whose
 * title is the _title resource or, without one, the invalid payee title; otherwise the
 * BaseErrorHandler flow runs unchanged.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

public final class ResourceErrorHandler extends BaseErrorHandler {
    public static ResourceErrorHandler resourceInstance;

    @Override // com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler
    public final ErrorStatus handleError(NetworkEventListener.Status status, ErrorDataContainer errorDataContainer) {
        ErrorDataContainer errorContainer;
        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
        if (!(errorDataContainer == null || errorDataContainer.getErrorCode() == null)) {
            String errorCode = errorDataContainer.getErrorCode();
            Context context = Utils.context;
            int errorMessageResourceId = context.getResources().getIdentifier(errorCode, "string", Utils.context.getPackageName());
            Context context2 = Utils.context;
            // For a code X this looks up X_title; 0 means no such resource.
            int identifier = context2.getResources().getIdentifier(errorCode + "_title", "string", Utils.context.getPackageName());
            if (errorMessageResourceId != 0) {
                if (identifier == 0) {
                    errorStatusContainer.titleResId = R.string.addPayee_errortype_Invalid_title;
                } else {
                    errorStatusContainer.titleResId = identifier;
                }
                errorContainer = errorDataContainer;
                errorContainer.setErrorType("USER_ERROR");
                // As in the base handler, an existing but empty message resource falls back to the
                // server's message.
                if (!TextUtils.isEmpty(Utils.getStringOrNull(errorMessageResourceId))) {
                    errorStatusContainer.message = Utils.getStringOrNull(errorMessageResourceId);
                } else {
                    errorStatusContainer.message = errorDataContainer.getErrorMessage();
                }
                return new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
            }
        }
        // Without a message resource the base path runs. For a plain container its own lookup of
        // the same name also misses and reaches the default handler, while a bill pay child error
        // is resolved with the base Sorry title, not a _title resource.
        return super.handleError(status, errorDataContainer);
    }
}
