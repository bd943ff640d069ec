package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatusContainer;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.device.ServiceLocator;
import zelle.sdk.ZelleActivity;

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
            // Only an IFSActivityController host can show the dialog; with any other host the
            // error is dropped.
            Activity activity = getActivity();
            if (!(activity instanceof IFSActivityController)) {
                return;
            }
            ErrorStatusContainer container = new ErrorStatusContainer();
            container.titleResId = R.string.AlertTitle_Sorry;
            // A blank message from the flow gives the generic Zelle error text.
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
     * What the screen hosting the Zelle flow does for it: load its configuration and show its
     * errors.
     */
    public interface ZelleCallbacks {
        void loadZelleConfiguration(String errorType);

        void onZelleError(ErrorDataContainer errorContainer);

        void onNetworkEvent(int errorTypeId, NetworkEventListener.Status status);
    }

    public ActivityResultLauncher<Intent> zelleLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is registered in onCreate because a result launcher must be registered before the
        // fragment starts.
        zelleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActionDispatcher(this));
    }

    /** The flow shows in the Zelle SDK's own screen; this page holds nothing of its own. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(requireContext());
        return rootView;
    }

    /**
     * Once shown, the host checks the bank's Zelle configuration and the Zelle SDK's flow opens
     * with it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The flag keeps onStart from opening the flow again each time the page returns to the
        // front, such as after the Zelle screen closes.
        if (savedStarted) {
            return;
        }
        savedStarted = true;
        // The host is asked first; the flow then opens with whatever configuration the service
        // locator holds at that moment.
        if (getActivity() instanceof ZelleCallbacks) {
            ((ZelleCallbacks) getActivity()).loadZelleConfiguration(null);
        }
        JHAConfiguration config = ServiceLocator.getConfiguration(JHAConfiguration.class);
        // With no configuration the flow does not open, and the page stays empty.
        if (config != null) {
            zelleLauncher.launch(ZelleActivity.intent(requireContext(), config.getFiId(), config.getPId(),
                    config.getEnvironmentId(), config.getScreenType().getValue()));
        }
    }

    /** The flow is opened once per screen. */
    public boolean savedStarted;

    /**
     * The user left the Zelle flow: the screen is closed.
     */
    public void onFlowCancelled() {
        navigateBack();
    }
}
