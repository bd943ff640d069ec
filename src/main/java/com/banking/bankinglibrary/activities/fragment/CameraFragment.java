package com.banking.bankinglibrary.activities.fragment;

import android.widget.CompoundButton;

import com.banking.bankinglibrary.controller.BaseBankingController;

/**
 * A camera screen with its own preview (cameraView) and a switch between its capture modes
 * (CameraModeRunnable applies the switch). No screen of the app opens it: check capture runs
 * through MiSnapWorkflowFragment.
 */
public class CameraFragment extends BaseBankingController {

    /**
     * The camera preview of this screen.
     */
    public interface CameraView {
        void setEnableTouch();

        /** 0 captures by itself, 1 when the user taps. */
        void setCameraMode(int mode);
    }

    /**
     * Both fields are public and set from outside this class; neither is assigned here.
     */
    public CameraView cameraView;
    public CompoundButton modeSwitch;
}
