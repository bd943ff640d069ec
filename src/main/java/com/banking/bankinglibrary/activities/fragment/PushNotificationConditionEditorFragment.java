package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;

import java.lang.ref.WeakReference;

/**
 * The condition of the low-balance alert: the balance below which it fires. Editable in edit
 * mode only.
 */
public class PushNotificationConditionEditorFragment extends BaseBankingController {

    public boolean editMode;
    public WeakReference<PushNotificationSettingsFragment> settingsFragmentRef;
    public EditText thresholdField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.push_notification_condition_editor_fragment, container, false);
        thresholdField = (EditText) rootView.findViewById(R.id.condition_low_balance);
        // show() applies editMode again, so a change made after the view exists takes effect on
        // the next show.
        thresholdField.setEnabled(editMode);
        return rootView;
    }

    /** Shows the threshold the bank holds, unless the user has typed one. */
    public void show(String threshold) {
        // Text already in the field wins, so a refresh never overwrites what the user typed. A
        // null threshold leaves the field as it is.
        if (thresholdField != null && thresholdField.getText().length() == 0 && threshold != null) {
            thresholdField.setText(threshold);
        }
        if (thresholdField != null) {
            thresholdField.setEnabled(editMode);
        }
    }

    /** The threshold typed, or null when the field is empty. */
    public String threshold() {
        // Before the view exists this gives null, the same as an empty field.
        String text = thresholdField != null ? thresholdField.getText().toString().trim() : "";
        return text.isEmpty() ? null : text;
    }
}
