/*
 * Runnable that re-enables touch on the camera view and applies the camera mode chosen by the
 * fragment's mode switch.
 */
package com.banking.bankinglibrary.activities.fragment;

public final class CameraModeRunnable implements Runnable {
    public final CameraFragment fragment;

    public CameraModeRunnable(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CameraFragment cameraFragment = this.fragment;
        cameraFragment.cameraView.setEnableTouch();
        // Mode is 1 when the switch is unchecked and 0 when it is checked.
        cameraFragment.cameraView.setCameraMode(!cameraFragment.modeSwitch.isChecked() ? 1 : 0);
    }
}
