/*
 * refresh draws the screen from notificationListener.destinations. The destination whose address
 * is this device's ANDROID_ID sets the switch, every alert in the list becomes a checkbox tagged
 * with its id, and the threshold goes to the condition editor. onClick reads the same views back
 * into a new Destination. It then creates, updates or deletes that destination through
 * NSCoordinator, and adds or removes MAISCoordinator tracking when the device is added or removed.
 * Results come back through the listeners registered in enterEditMode. The static UpdateHandler
 * and account changes both lead to refresh.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

import notificationsettings.NotificationSettingsListener;

/**
 * Push notification settings: whether this device gets the user's alerts and which ones; for
 * business users they belong to the selected business profile. In edit mode a change is saved to
 * the bank's notification service.
 */
public class PushNotificationSettingsFragment extends BaseBankingController implements View.OnClickListener {

    /**
     * Reloads the settings when another business profile is selected.
     */
    public final class AccountReloadNotification {
        /**
         * The account is stored first, because refresh reads selectedAccount to draw the profile
         * line.
         */
        public void update(TINAccount account) {
            selectedAccount = account;
            refresh();
        }
    }

    /**
     * Shows the settings again, on the main thread, whenever the notification service reports.
     */
    public static final class UpdateHandler extends Handler {
        /**
         * A weak reference, so the static, long-lived handler does not keep a destroyed fragment
         * alive.
         */
        public WeakReference<PushNotificationSettingsFragment> fragmentRef;

        public UpdateHandler() {
            // Bound to the main looper, so refresh touches views on the UI thread whatever thread
            // posts the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored: any message causes a full refresh, or nothing once
            // the fragment is gone.
            PushNotificationSettingsFragment fragment = fragmentRef != null ? fragmentRef.get() : null;
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    /**
     * Static, so one handler is shared by the whole process; onDestroy clears it.
     */
    public static UpdateHandler updateHandler;

    public final AccountReloadNotification accountReloadNotification = new AccountReloadNotification();
    public TINAccount selectedAccount;
    public TextView profileText;
    public NotificationSettingsListener notificationListener;
    public WeakReference<PushNotificationConditionEditorFragment> conditionEditorRef;
    public WeakReference<PushNotificationActivity> activityRef;
    public boolean editMode;
    public View editControls;
    public CompoundButton enabledSwitch;
    public LinearLayout alertList;
    public TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.push_notification_settings_fragment, container, false);
        profileText = (TextView) rootView.findViewById(R.id.push_settings_profile);
        enabledSwitch = (CompoundButton) rootView.findViewById(R.id.push_settings_enabled);
        alertList = (LinearLayout) rootView.findViewById(R.id.push_settings_alerts);
        statusText = (TextView) rootView.findViewById(R.id.push_settings_status);
        editControls = rootView.findViewById(R.id.push_settings_edit_controls);
        // editMode is read here only when the view is made, so it must be set before onCreateView.
        editControls.setVisibility(editMode ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.push_settings_save).setOnClickListener(this);
        // Draws the profile line at once; the rest waits until destinations are known.
        refresh();
        return rootView;
    }

    /**
     * The update handler stops pointing at this fragment once it is gone, so the screen opened
     * next gets a handler of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is cleared only while it still points at this fragment, so a newer screen's
        // handler is left in place.
        if (updateHandler != null && updateHandler.fragmentRef != null && updateHandler.fragmentRef.get() == this) {
            updateHandler = null;
        }
    }

    /**
     * Listens to the notification service, with the activity told of its errors, and asks the
     * bank for the user's destinations unless they are known.
     */
    public void enterEditMode() {
        // The same listener is registered with both coordinators, so answers from either reach
        // destinations and currentState.
        NSCoordinator.getInstance().addListener(notificationListener);
        MAISCoordinator.getInstance().addListener(notificationListener);
        PushNotificationActivity activity = activityRef != null ? activityRef.get() : null;
        // If the activity is already gone, null is passed as the service listener.
        NSCoordinator.getInstance().setServiceListener(activity);
        MAISCoordinator.getInstance().setServiceListener(activity);
        // Null destinations means none have been loaded yet; the list arrives later through the
        // listener.
        if (notificationListener.destinations == null) {
            NSCoordinator.getInstance().getDestinations();
        }
    }

    /** This device's id, the address the bank sends its pushes to. */
    public String deviceId() {
        // Both refresh and onClick match destinations by this value, so a destination created here
        // is found again on later visits.
        return Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void refresh() {
        // profileText is null until onCreateView, so a refresh from the handler or an account
        // change before then does nothing.
        if (profileText == null) {
            return;
        }
        if (selectedAccount != null) {
            profileText.setVisibility(View.VISIBLE);
            profileText.setText(Utils.getFormattedString(R.string.push_settings_profile,
                    selectedAccount.getProductUserGuid()));
        } else {
            profileText.setVisibility(View.GONE);
        }
        // The profile line is updated even before destinations arrive; the switch and alerts are
        // not.
        if (notificationListener == null || notificationListener.destinations == null) {
            return;
        }
        DestinationList list = notificationListener.destinations;
        Destination destination = list.forAddress(deviceId());
        enabledSwitch.setChecked(destination != null);
        enabledSwitch.setEnabled(editMode);
        // The rows are rebuilt from the server's list on every refresh, so ticks not yet saved are
        // lost.
        alertList.removeAllViews();
        for (DestinationList.Alert alert : list.alerts) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(alert.label);
            box.setTag(alert.id);
            // A box is ticked only when this device has a destination listing that alert id.
            box.setChecked(destination != null && destination.alerts.contains(alert.id));
            box.setEnabled(editMode);
            alertList.addView(box);
        }
        PushNotificationConditionEditorFragment editor = conditionEditorRef != null ? conditionEditorRef.get() : null;
        if (editor != null) {
            // show only fills an empty field, so a threshold already typed survives the refresh.
            editor.show(destination != null ? destination.lowBalanceThreshold : null);
        }
        // The saved notice appears only while the listener reports STATE_SAVED; any other state
        // clears it.
        statusText.setText(notificationListener.currentState == NotificationSettingsListener.STATE_SAVED
                ? getString(R.string.push_settings_saved) : "");
    }

    /**
     * Save: turning alerts on for this device creates its destination and signs it up for pushes,
     * turning them off deletes it; otherwise the chosen alerts are updated.
     */
    @Override
    public void onClick(View v) {
        // Nothing can be saved until the destinations have been loaded.
        if (notificationListener == null || notificationListener.destinations == null) {
            return;
        }
        String deviceId = deviceId();
        Destination destination = notificationListener.destinations.forAddress(deviceId);
        // With the switch off, the destination and its tracking are removed if they exist;
        // otherwise nothing happens.
        if (!enabledSwitch.isChecked()) {
            if (destination != null) {
                NSCoordinator.getInstance().deleteDestination(destination.destinationId);
                MAISCoordinator.getInstance().removeTracking(deviceId);
            }
            return;
        }
        Destination changed = new Destination();
        changed.address = deviceId;
        // Reads each child back as a CheckBox with a String tag, as refresh builds them.
        for (int i = 0; i < alertList.getChildCount(); i++) {
            CheckBox box = (CheckBox) alertList.getChildAt(i);
            if (box.isChecked()) {
                changed.alerts.add((String) box.getTag());
            }
        }
        PushNotificationConditionEditorFragment editor = conditionEditorRef != null ? conditionEditorRef.get() : null;
        // Null when the editor is gone or its field is empty.
        changed.lowBalanceThreshold = editor != null ? editor.threshold() : null;
        // No destination for this device means create and start tracking; otherwise it is updated
        // under its existing id.
        if (destination == null) {
            NSCoordinator.getInstance().createDestination(changed);
            MAISCoordinator.getInstance().syncTracking(deviceId);
        } else {
            changed.destinationId = destination.destinationId;
            NSCoordinator.getInstance().updateDestination(changed);
        }
    }
}
