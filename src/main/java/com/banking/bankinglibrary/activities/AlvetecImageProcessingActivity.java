/*
 * Full-screen landscape host for the image-processing fragment: the action bar is hidden and the
 * layout is inflated with that one fragment id.
 */
package com.banking.bankinglibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class AlvetecImageProcessingActivity extends IFSActivityController {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setVisible(false);
        inflateContent(R.layout.vertify_processing_activity,
                new int[]{R.id.fragment_rdcVertifyImageProcessing}, false);
    }

    @Override
    public final void applyTheme() {
        // do nothing
    }

    @Override
    public final int getScreenOrientation() {
        // Sensor landscape allows either landscape direction but never portrait.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
