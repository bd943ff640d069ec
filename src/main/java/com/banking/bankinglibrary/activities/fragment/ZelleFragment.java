package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Runs the Zelle payment flow, which reports back as an activity result.
 */
public class ZelleFragment extends BaseBankingController {
    /**
     * Request code of the Zelle flow's activity result.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Shows the errors of the Zelle flow on the host screen.
     */
    public final class ZelleErrorHandler {
        public void showError(ErrorDataContainer error) {
            Activity activity = getActivity();
            if (!(activity instanceof IFSActivityController)) {
                return;
            }
            ErrorStatusContainer container = new ErrorStatusContainer();
            container.titleResId = R.string.AlertTitle_Sorry;
            container.message = Utils.isBlank(error.getErrorMessage())
                    ? Utils.getStringOrNull(R.string.AlertMessage_ZelleUnexpectedError)
                    : error.getErrorMessage();
            ((IFSActivityController) activity).showErrorDialog(new ErrorStatus(ErrorStatus.Action.DISMISS, container));
        }
    }

    public final ZelleErrorHandler errorHandler = new ZelleErrorHandler();
    /**
     * Set when the flow ended with its own result rather than success or cancel.
     */
    public boolean customResultReceived = false;

    /**
     * The user left the Zelle flow: the screen is closed.
     */
    public void onFlowCancelled() {
        navigateBack();
    }
}
