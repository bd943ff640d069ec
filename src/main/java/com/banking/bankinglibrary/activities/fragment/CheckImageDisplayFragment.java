package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AlvetecImageProcessingActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;

import app.device.MiSnapIntentHelper;

/**
 * The review of a captured side of the check (the capture workflow's result): the user uses the
 * image, which then goes to the bank's image check (AlvetecImageProcessingActivity), or retakes it
 * from the deposit screen. The user's capture preferences carried by the result are kept either
 * way.
 */
public class CheckImageDisplayFragment extends BaseBankingController {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.check_image_display_fragment, container, false);
        Intent intent = getActivityIntent();
        ((TextView) rootView.findViewById(R.id.check_image_side)).setText(
                intent.getIntExtra("KEY_CHECK_SIDE", 1001) == 1001 ? R.string.capture_title_front_check : R.string.capture_title_back_check);
        byte[] image = intent.getByteArrayExtra("KEY_IMAGE_DATA");
        // Without image data, the image view stays empty.
        if (image != null) {
            ((ImageView) rootView.findViewById(R.id.check_image)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        rootView.findViewById(R.id.check_image_use).setOnClickListener(this);
        rootView.findViewById(R.id.check_image_retake).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_image_use || id == R.id.check_image_retake) {
            // The result is this screen's own intent; preferences are stored from it before either
            // button closes the screen.
            Intent result = getActivityIntent();
            MiSnapIntentHelper.storeIntentPreferences(result);
            // Use with no image data only closes, like retake.
            if (id == R.id.check_image_use && result.getByteArrayExtra("KEY_IMAGE_DATA") != null) {
                // All extras of the result, image and side included, go on to the image check.
                startActivity(new Intent(getActivity(), AlvetecImageProcessingActivity.class).putExtras(result));
            }
            // Both buttons close this screen; retaking happens on the deposit screen behind it.
            finish();
        } else {
            // Other clicks go to the base controller.
            super.onClick(v);
        }
    }
}
