package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.device.ServiceLocator;

/**
 * Conversion of a legacy user's sign-in details on the bank's conversion page
 * (AdaptiveConversionFragment), opened from the login screen when the server answers a sign-in
 * with the legacy user error.
 */
public class AdaptiveConversionActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The conversion page fragment lives in this layout.
        inflateContent(R.layout.adaptive_conversion_activity_layout,
                new int[] { R.id.adaptive_conversion_fragment }, false);
        actionBarWrapper.setTitle(R.string.adaptive_conversion_title);
    }

    /**
     * @return true when the error is the legacy user error and the bank has a conversion page
     */
    public static boolean isConversionError(ErrorDataContainer error) {
        // A null error or code gives false. Otherwise the code is trimmed and compared ignoring
        // case, so " abc " matches "ABC".
        if (error == null || error.getErrorCode() == null || !error.getErrorCode().trim()
                .equalsIgnoreCase(Utils.getStringOrNull(R.string.legacy_user_error_code))) {
            return false;
        }
        // Without adaptive conversion settings and a URL there is no page to open, so the answer
        // is false.
        FISpecificConfiguration config = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return config != null && config.getAdaptiveConversion() != null
                && config.getAdaptiveConversion().getUrl() != null;
    }
}
