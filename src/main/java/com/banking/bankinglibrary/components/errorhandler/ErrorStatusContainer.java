package com.banking.bankinglibrary.components.errorhandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The texts of an error: a title resource and a message, the bank's own label for the error code
 * where its configuration has one, and what the error asks of the app (an app or OS update, a
 * device clock to set).
 */
public class ErrorStatusContainer {
    /**
     * Title string resource; 0 for none.
     */
    public int titleResId;
    /**
     * May be null. getMessage then returns null unless the label has text.
     */
    public String message;
    /**
     * The app_update_error_code or os_update_error_code the error came with, else null.
     */
    public String updateErrorCode;
    /**
     * True when the bank refused the request's time stamp.
     */
    public boolean invalidTimeStamp;
    /**
     * The bank's configured text for the error code, shown in place of the message.
     */
    public LocalizationLabel errorMessageLabel;

    public String getMessage() {
        // The configured label is used only when it has text. A null label or an empty string
        // falls back to the plain message.
        if (errorMessageLabel != null && !TextUtils.isEmpty(errorMessageLabel.getString())) {
            // Label text goes through stripLabelPrefix, but the plain message is returned
            // unchanged.
            return Utils.stripLabelPrefix(errorMessageLabel.getString());
        }
        return message;
    }
}
