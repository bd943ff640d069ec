/*
 * Builds the fallback ErrorStatus from the network status; BaseErrorHandler uses it when no
 * resource is named after the error code. resolveFromStatus picks by status: no network and failed
 * or unavailable service get fixed messages, server errors are inspected further, and every other
 * status gets the generic backend error with DISMISS. For server errors it first decides whether a
 * 401 should end the session, then looks up a string named ER plus the code. Failing that, it
 * applies special handling for password, update, time stamp and labelled codes before returning
 * BACK. The handler is a lazily created shared instance and holds no per-call state.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import errorhandling.ErrorHandler;

public class DefaultErrorHandler implements ErrorHandler {
    public static DefaultErrorHandler instance;

    /**
     * Starting container for server errors, with the backend server error title and message;
     * resolveFromStatus then overrides it field by field.
     */
    public static ErrorStatusContainer createDefaultStatus() {
        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
        errorStatusContainer.titleResId = R.string.AlertTitle_BackendServerError;
        errorStatusContainer.message = Utils.getStringOrNull(R.string.AlertMessage_BackendServerError);
        return errorStatusContainer;
    }

    /**
     * Created on the first call and reused after that; nothing here resets instance.
     */
    public static DefaultErrorHandler getInstance() {
        if (instance == null) {
            instance = new DefaultErrorHandler();
        }
        return instance;
    }

    /**
     * Server codes map to resources by adding an ER prefix, so code 123 looks up a string named
     * ER123; the result is 0 when none exists.
     */
    public static int getResourceId(String errorCode) {
        return Utils.context.getResources().getIdentifier("ER" + errorCode, "string", Utils.context.getPackageName());
    }

    /**
     * The container must not be null, since its message is read directly. A blank server message
     * is replaced by the generic backend error text, and the action is always BACK.
     */
    public static ErrorStatus createGenericErrorStatus(ErrorDataContainer errorDataContainer) {
        ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
        errorStatusContainer.titleResId = R.string.AlertTitle_Error;
        if (Utils.isBlank(errorDataContainer.getErrorMessage())) {
            errorStatusContainer.message = Utils.getStringOrNull(R.string.AlertMessage_BackendServerError);
        } else {
            errorStatusContainer.message = errorDataContainer.getErrorMessage();
        }
        return new ErrorStatus(ErrorStatus.Action.BACK, errorStatusContainer);
    }

    /**
     * status must not be null because equals is called on it. The container may be null, except
     * where it is read after the 401 check, which already implies it is non-null.
     */
    public final ErrorStatus resolveFromStatus(NetworkEventListener.Status status, ErrorDataContainer errorDataContainer) {
        ErrorStatus errorStatus;
        boolean unauthorized;
        if (status.equals(NetworkEventListener.Status.STATUS_NO_NETWORK)) {
            ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
            errorStatusContainer.message = Utils.getStringOrNull(R.string.AlertMessage_NetworkErrorInternet);
            errorStatusContainer.titleResId = R.string.AlertTitle_Sorry;
            errorStatus = new ErrorStatus(ErrorStatus.Action.DISMISS, errorStatusContainer);
        } else if (status.equals(NetworkEventListener.Status.STATUS_FAIL) || status.equals(NetworkEventListener.Status.STATUS_SERVICE_UNAVAILABLE)) {
            ErrorStatusContainer errorStatusContainer = new ErrorStatusContainer();
            errorStatusContainer.message = Utils.getStringOrNull(R.string.Network_Error);
            errorStatusContainer.titleResId = R.string.AlertTitle_BackendServerError;
            errorStatus = new ErrorStatus(ErrorStatus.Action.BACK, errorStatusContainer);
        } else {
            ErrorStatus.Action action = ErrorStatus.Action.DISMISS;
            if (status.equals(NetworkEventListener.Status.STATUS_SERVER_ERROR)) {
                ErrorStatusContainer errorStatusContainer2 = createDefaultStatus();
                // unauthorized is true only for a non-null container with HTTP status 401, so the
                // container read on the next check needs no separate null test.
                if (errorDataContainer != null && 401 == errorDataContainer.getHttpStatusCode()) {
                    unauthorized = true;
                } else {
                    unauthorized = false;
                }
                // A 401 ends the session unless its error code is the time stamp error or has its own message.
                boolean goToLogin = false;
                // Trace: a 401 with an empty or null code sets goToLogin, and so does a 401 with a
                // non-time-stamp code whose ER string is missing or empty. A 401 with the time
                // stamp code, or with a non-empty ER string, does not, and a non-401 leaves it
                // false.
                if (unauthorized && !TextUtils.isEmpty(errorDataContainer.getErrorCode())) {
                    if (!errorDataContainer.getErrorCode().equals(Utils.context.getResources().getString(R.string.invalid_time_stamp_error_code))) {
                        int errorMsgId = getResourceId(errorDataContainer.getErrorCode());
                        // getResourceId returns 0 for a missing string, and the empty fallback
                        // then counts the same as a defined but empty message.
                        if (TextUtils.isEmpty(errorMsgId != 0 ? Utils.context.getResources().getString(errorMsgId) : "")) {
                            goToLogin = unauthorized;
                        }
                    }
                } else {
                    goToLogin = unauthorized;
                }
                if (goToLogin) {
                    action = ErrorStatus.Action.SESSION_TIMEOUT;
                } else if (errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
                    String errorCode = errorDataContainer.getErrorCode();
                    int errorMsgId = getResourceId(errorCode);
                    // A known ER string keeps the backend server error title and the DISMISS
                    // action set before this branch; only its message changes.
                    if (errorMsgId > 0) {
                        errorDataContainer.setErrorType("USER_ERROR");
                        errorStatusContainer2.message = Utils.getStringOrNull(errorMsgId);
                    } else {
                        errorStatusContainer2.titleResId = R.string.AlertTitle_Sorry;
                        // The two password related codes share one generic message, which the
                        // system error check below can still replace.
                        if (errorCode.equals(Utils.context.getResources().getString(R.string.invalid_password_change_error)) || errorCode.equals(Utils.context.getResources().getString(R.string.invalid_params_error))) {
                            errorStatusContainer2.message = Utils.context.getResources().getString(R.string.change_password_generic_error);
                        }
                        // Only the update codes with a message take the first branch; other codes
                        // reach the time stamp and label branches below.
                        if (!TextUtils.isEmpty(errorStatusContainer2.getMessage()) && (errorCode.equals(Utils.context.getResources().getString(R.string.app_update_error_code)) || errorCode.equals(Utils.context.getResources().getString(R.string.os_update_error_code)))) {
                            if (errorCode.equals(Utils.context.getResources().getString(R.string.app_update_error_code))) {
                                errorStatusContainer2.updateErrorCode = Utils.context.getResources().getString(R.string.app_update_error_code);
                            } else {
                                // Reaching here means the code is one of the two update codes but
                                // not the app one, so this records the OS update code.
                                String errorCode2 = errorDataContainer.getErrorCode();
                                if (errorCode2.equals(Utils.context.getResources().getString(R.string.os_update_error_code))) {
                                    errorStatusContainer2.updateErrorCode = Utils.context.getResources().getString(R.string.os_update_error_code);
                                }
                            }
                        } else if (errorCode.equals(Utils.context.getResources().getString(R.string.invalid_time_stamp_error_code))) {
                            errorStatusContainer2.message = Utils.context.getResources().getString(R.string.Invalid_time_stamp);
                            errorStatusContainer2.invalidTimeStamp = true;
                        } else if (Utils.getErrorMessageLabel(errorDataContainer.getErrorCode()) != null) {
                            errorStatusContainer2.errorMessageLabel = Utils.getErrorMessageLabel(errorDataContainer.getErrorCode());
                        }
                        String code = errorDataContainer.getErrorCode();
                        // This is a substring test on the whole resource text, so any code found
                        // inside that text switches to the server's own message, not only an exact
                        // entry. It runs after the branches above and overrides any message they
                        // set.
                        if (Utils.getStringOrNull(R.string.system_error_with_server_msg).contains(code)) {
                            errorStatusContainer2.message = errorDataContainer.getErrorMessage();
                        }
                        action = ErrorStatus.Action.BACK;
                    }
                } else {
                    // A server error with no container or no code keeps the default title and
                    // message but is returned as BACK.
                    action = ErrorStatus.Action.BACK;
                }
                errorStatus = new ErrorStatus(action, errorStatusContainer2);
            } else {
                // Any other status shows the default backend error and is only dismissed.
                errorStatus = new ErrorStatus(action, createDefaultStatus());
            }
        }
        return errorStatus;
    }
}
