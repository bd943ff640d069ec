package com.banking.bankinglibrary.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import common.ErrorDialogs;
import notificationservice.NotificationServiceListener;
import notificationsettings.NotificationSettingsListener;
import tracking.AnalyticsTracker;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;

/**
 * Lets the Customer specify the push notification alerts they want to receive.
 * This Activity contains the fragments that manage all the settings, while the
 * fragments are mainly responsible for the UI.
 *
 */
public class PushNotificationActivity
		extends IFSActivityController
		implements NotificationServiceListener {

	/**
	 * Default result code.
	 */
	public static final int DEFAULT_RESULT_CODE = 0;

	/**
	 * A handler that runs on the UI thread.
	 */
	public PushNotificationActivity.ActivityHandler handler3;

	/**
	 * The pertinent fragment that has the settings mode, e.g. edit/view.
	 */
	public PushNotificationSettingsFragment settingsFragment;

	/**
	 * The fragment that edits the notification conditions.
	 */
	public PushNotificationConditionEditorFragment conditionEditorFragment;

	/**
	 * Whether or not a dialog is open.
	 */
	public boolean dialogOpen;

	/**
	 * Whether the settings fragments should be in edit mode.
	 */
	public boolean editMode;

	/**
	 * The listener for all the settings. Fragments, when they change
	 * values, will update the listener.
	 */
	public NotificationSettingsListener notificationListener;

	/**
	 * Nothing to do when the service is ready; only errors drive this screen.
	 */
	@Override
	public final void onServiceReady() {
	}

	/**
	 * May be called off the UI thread, so the error is posted to handler3 rather than shown here.
	 */
	@Override
	public final void onServiceError(final String errorCode, final String errorMessage) {

		// the notification service is unavailable, let the ui thread show the error
		final Message msgServiceError = new Message();
		// Message code 2 makes ActivityHandler show the service-unavailable dialog, unless one is
		// already open.
		msgServiceError.what = 2;
		// handler3 is null between onPause and the next onResume, so a call in that window is
		// dropped here.
		final PushNotificationActivity.ActivityHandler handler = this.handler3;
		if (null != handler) {
			handler.sendMessage(msgServiceError);
		}
	}

	@Override
	@SuppressWarnings("checkstyle:HiddenField")
	public final void onCreate(final Bundle savedInstanceState) {
		// Fragments declared in the layout attach during inflation, and onAttachFragment sets
		// settingsFragment and conditionEditorFragment before the wiring below.
		super.onCreate(savedInstanceState);

		// initialize the fragments
		final int[] fragmentIds = {
				R.id.fragment_push_notification_settings,
				R.id.fragment_condition_editor
		};
		this.inflateContent(R.layout.push_notification_activity, fragmentIds,
				false);
		this.actionBarWrapper.setTitle(R.string.notifications_screen_title);
		this.setNavigationVisibility(0);

		// defaults
		this.dialogOpen = false;
		// Edit mode is the default; saved state may change it, and a failed Play Services check
		// always turns it off.
		this.editMode = true;

		// initialize a activity handler for when need to send messages
		// to the ui thread.
		if (null == this.handler3) {
			// The handler must exist before the Play Services check below, which sends through it.
			this.handler3 = new PushNotificationActivity.ActivityHandler(this);
		}

		// A new listener on every create; only its currentState comes back from saved state,
		// falling back to 0.
		this.notificationListener = new NotificationSettingsListener();

		if (null != savedInstanceState) {

			// edit mode
			this.editMode = savedInstanceState.getBoolean(
					"LOCAL_EDIT_MODE");

			// dialog open
			this.dialogOpen = savedInstanceState.getBoolean(
					"LOCAL_DIALOG_OPEN");

			// notification listener
			this.notificationListener.currentState =
					savedInstanceState.getInt(
							"CURRENT_STATE_KEY",
							0);
		}

		// if the user does NOT have a valid Google Play Services Library, then
		// finish with the error code
		final int rc = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		// Any result other than SUCCESS ends the activity with result code 1001 and the Play
		// Services code in the result intent.
		if (ConnectionResult.SUCCESS != rc) {

			// send a message since this function can get called on a
			// non-ui thread.
			final Message msgSvcError = new Message();
			// Code 1 asks the handler to finish the activity; arg1 carries the raw Play Services
			// result.
			msgSvcError.what = 1;
			msgSvcError.arg1 = rc;
			this.handler3.sendMessage(msgSvcError);
		}

		// if their play svc is not available, then we cannot enter in edit mode
		if (ConnectionResult.SUCCESS != rc) {
			// This runs after the saved-state restore, so a restored edit mode cannot outlive a
			// failed check.
			this.editMode = false;
		}

		// if the fragments are attached then configure them now
		if (null != this.conditionEditorFragment && null != this.settingsFragment) {

			// The wiring below runs only when both fragments are attached; otherwise neither is
			// configured here.
			final boolean conditionEditMode = this.editMode;
			if (this.conditionEditorFragment.editMode != conditionEditMode) {
				this.conditionEditorFragment.editMode = conditionEditMode;
			}
			// The fragments hold each other and the activity only through weak references, so
			// neither keeps the other alive.
			this.conditionEditorFragment.settingsFragmentRef =
					new WeakReference<>(this.settingsFragment);

			this.settingsFragment.notificationListener = this.notificationListener;
			this.settingsFragment.conditionEditorRef =
					new WeakReference<>(this.conditionEditorFragment);
			this.settingsFragment.activityRef = new WeakReference<>(this);

			final PushNotificationSettingsFragment fragment = this.settingsFragment;
			final boolean settingsEditMode = this.editMode;
			// updateHandler is static and is created only once, but it is pointed at the current
			// settings fragment on every create.
			if (null == PushNotificationSettingsFragment.updateHandler) {
				PushNotificationSettingsFragment.updateHandler =
						new PushNotificationSettingsFragment.UpdateHandler();
			}
			PushNotificationSettingsFragment.updateHandler.fragmentRef =
					new WeakReference<>(fragment);

			// edit mode is only possible when there is a listener
			if (null != fragment.notificationListener) {
				if (fragment.editMode != settingsEditMode) {
					fragment.editMode = settingsEditMode;
				}
			}
			else {
				// Without a listener the settings fragment is forced out of edit mode, whatever
				// the activity's mode is.
				fragment.editMode = false;
			}

			final View editControls = fragment.editControls;
			if (null != editControls) {
				// The edit controls are shown only in edit mode and are taken out of layout (GONE)
				// otherwise.
				editControls.setVisibility(!fragment.editMode ? View.GONE : View.VISIBLE);
			}
			if (fragment.editMode) {
				fragment.enterEditMode();
			}
		}

		AnalyticsTracker.trackResume(this);
	}

	/**
	 * onPause clears the handler, so it is rebuilt here for messages sent while the activity is in
	 * the foreground.
	 */
	@Override
	@SuppressWarnings("checkstyle:HiddenField")
	public final void onResume() {
		super.onResume();

		// initialize a activity handler for when need to send messages
		// to the ui thread.
		if (null == this.handler3) {
			this.handler3 = new PushNotificationActivity.ActivityHandler(this);
		}
	}

	@Override
	@SuppressWarnings("checkstyle:HiddenField")
	public final void onPause() {

		// clear out the handler; a message sent while paused will
		// hit a null handler, but the activity will not leak.
		this.handler3 = null;
		// The handler is cleared before the superclass pause.
		super.onPause();
	}

	@Override
	public final void onDestroy() {

		// stop listening for notification updates
		if (null != this.notificationListener) {
			// The same listener is taken off both coordinators, then dropped so
			// onSaveInstanceState skips it.
			NSCoordinator.getInstance().removeListener(this.notificationListener);
			MAISCoordinator.getInstance().removeListener(this.notificationListener);
			this.notificationListener = null;
		}

		super.onDestroy();
		AnalyticsTracker.trackPause();
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// edit mode
		outState.putBoolean("LOCAL_EDIT_MODE", this.editMode);

		// dialog open
		outState.putBoolean("LOCAL_DIALOG_OPEN",
				this.dialogOpen);

		// notification listener
		if (null != this.notificationListener) {
			// Written only while a listener exists; onCreate reads it back with a default of 0.
			outState.putInt("CURRENT_STATE_KEY",
					this.notificationListener.currentState);
		}
	}

	@Override
	public final void onAttachFragment(final Fragment fragment) {

		// Fragments are told apart by their layout id; fragments with any other id are ignored.
		if (R.id.fragment_push_notification_settings ==
				fragment.getId()) {
			this.settingsFragment = (PushNotificationSettingsFragment) fragment;
		}
		else if (R.id.fragment_condition_editor ==
				fragment.getId()) {
			this.conditionEditorFragment = (PushNotificationConditionEditorFragment) fragment;
		}
	}

	/**
	 * Closes the activity when the user clicks <tt>OK</tt> on the
	 * service unavailable dialog.
	 *
	 */
	public static final class FinishOnClickListener
			implements DialogInterface.OnClickListener {

		/**
		 * A reference to the activity that will close if they click
		 * the <tt>OK</tt> button.
		 */
		public final WeakReference<PushNotificationActivity> activityRef;

		/**
		 * @param activity The activity that will close.
		 */
		public FinishOnClickListener(final PushNotificationActivity activity) {
			// A weak reference, so a dialog still on screen does not keep a destroyed activity
			// alive.
			this.activityRef = new WeakReference<PushNotificationActivity>(activity);
		}

		@Override
		public final void onClick(final DialogInterface dialog,
				final int which) {

			final PushNotificationActivity activity = this.activityRef.get();
			if (null != activity) {

				// clear out the dialog open flag and return the RC code
				activity.dialogOpen = false;
				// Dismissing the error dialog returns RESULT_OK and not an error code.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

	/**
	 * Handles messages sent from other threads.
	 *
	 */
	public static final class ActivityHandler extends Handler {

		/**
		 * A reference to the activity that this object is controlling.
		 */
		public final WeakReference<PushNotificationActivity> activityRef;

		/**
		 * @param activity The activity that will handle these messages.
		 */
		public ActivityHandler(final PushNotificationActivity activity) {
			this.activityRef = new WeakReference<PushNotificationActivity>(activity);
		}

		/**
		 * Does nothing once the activity has been collected; codes other than 1 and 2 are ignored.
		 */
		@Override
		public final void handleMessage(final Message msg) {

			final PushNotificationActivity activity = this.activityRef.get();
			if (null != activity) {

				// the google play services are not available, so finish
				// and pass the error code back
				if (1 == msg.what) {
					int resultCode = DEFAULT_RESULT_CODE;
					final Intent intent = new Intent();
					intent.putExtra(
							"GOOGLE_PLAY_ERROR_CODE_KEY",
							msg.arg1);

					// The default code is always replaced; 1001 tells the caller that Play
					// Services is unavailable.
					resultCode = 1001;

					activity.setResult(resultCode, intent);
					activity.finish();
				}
				// the notification service is unavailable
				else if (2 == msg.what
						&& (!activity.dialogOpen)) {

					final FinishOnClickListener clickListener = new
							FinishOnClickListener(activity);

					ErrorDialogs.show(
							activity,
							R.string.error_dialog_title,
							R.string.notification_service_unavailable,
							clickListener);

					// Set after the dialog is shown so further code-2 messages do not stack
					// dialogs; cleared when OK is clicked.
					activity.dialogOpen = true;
				}
			}
		}
	}

}
