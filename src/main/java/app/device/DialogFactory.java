/*
 * Builds AlertDialogs from an integer type code: 101 a logout confirmation, 102 a non-cancelable
 * loading dialog, 103 a single-button alert, 106 a phone-call prompt; any other code yields null.
 * getInstance hands out a lazily created shared instance. Each button listener receives the
 * factory itself, so listeners such as DialogCancelListener read actionHandler from it at click
 * time. A caller is notified of a button press only if actionHandler is set by then.
 */
package app.device;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.screens.DialogActionHandler;

public final class DialogFactory {
	/**
	 * Set lazily by getInstance on first use and reused afterwards.
	 */
	public static DialogFactory sharedInstance;

	/**
	 * Read by DialogCancelListener when Cancel is pressed in the phone dialog; while null, that
	 * click only dismisses the dialog.
	 */
	public DialogActionHandler actionHandler;

	/**
	 * Helper method to build progress/loading dialog
	 * Used when creating the loading dialog type
	 */
	public static AlertDialog buildProgressDialog(AlertDialog.Builder builder, String messageText, Context context) {
		// A null message falls back to the Please_wait string.
		if (messageText == null)
			messageText = Utils.getStringOrNull(R.string.Please_wait);

		// Not cancelable, so the back key cannot dismiss a loading dialog.
		builder.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.progress_layout, null);
		builder.setView(dialogView);

		TextView messageTextView = (TextView) dialogView.findViewById(R.id.txt_message);

		// If the layout has no txt_message view, the message is silently not shown.
		if (messageTextView != null)
			messageTextView.setText(messageText);

		return builder.create();
	}

	/**
	 * Get singleton instance of DialogFactory
	 * Creates new instance if not already created
	 */
	public static DialogFactory getInstance() {
		if (sharedInstance == null)
			sharedInstance = new DialogFactory();

		return sharedInstance;
	}

	/**
	 * Create dialog based on dialog type
	 * Supports different dialog types like logout, loading, alert and phone dialogs
	 * Configures title, message, buttons, and listeners based on dialog type
	 * Returns null for unsupported dialog types or an alert without a message
	 */
	public final AlertDialog createDialog(int dialogType, String title, String message, int loadingMessageResId, int positiveButtonResId, boolean shouldHighlightPositiveButton, int defaultIconResId, Context context) {
		// Stays null for unlisted type codes and for an alert with a null or empty message.
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		switch (dialogType) {
			// Logout confirmation
			case 101: {
				AnalyticsTracker.trackState(IfsAppState.TRACK_LOGOUT_CONFIRMATION);
				builder.setMessage(Utils.getStringOrNull(R.string.Exit_confirmation_temp)).setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation)).setPositiveButton(R.string.AlertButton_Yes, new LogoutConfirmListener(this)).setNegativeButton(R.string.AlertButton_No, new DialogDismissListener(this));

				dialog = builder.create();
				break;
			}

			// Loading
			case 102: {
				String loadingText = null;

				// Resource ids of 0 or less mean no custom text. A null lookup also falls back to
				// Please_wait.
				if (loadingMessageResId > 0)
					loadingText = Utils.getStringOrNull(loadingMessageResId);

				if (loadingText == null)
					dialog = buildProgressDialog(builder, Utils.getStringOrNull(R.string.Please_wait), context);
				else
					dialog = buildProgressDialog(builder, loadingText, context);

				break;
			}

			// Alert
			case 103: {
				if (message != null && message.length() != 0) {
					int buttonTextResId = positiveButtonResId;

					// -1 is the sentinel for the default OK button text.
					if (buttonTextResId == -1)
						buttonTextResId = R.string.AlertButton_OK;

					// The alert cannot be dismissed with the back key, so the single button is the
					// way out.
					builder.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton(buttonTextResId, new DialogChoiceListener(this, shouldHighlightPositiveButton));

					// -1 likewise means no icon.
					if (defaultIconResId != -1) {
						builder.setIcon(Utils.getDrawableCompat(defaultIconResId));
					}

					dialog = builder.create();
				}
				break;
			}


			// Phone call
			case 106: {
				FISpecificConfiguration configuration =
						(FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);

				String phoneNumber = configuration.getPhone().getPhoneNumber();
				TextView phoneTextView = new TextView(context);
				// 1 is Gravity.CENTER_HORIZONTAL, centring the number in the dialog.
				phoneTextView.setGravity(1);
				phoneTextView.setText(phoneNumber);
				phoneTextView.setTextSize(18F);
				phoneTextView.setMinimumWidth(220);
				builder.setView(phoneTextView);

				builder.setNegativeButton(Utils.getStringOrNull(R.string.ActionSheetButton_Cancel), new DialogCancelListener(this)).setPositiveButton(Utils.getStringOrNull(R.string.ActionSheetButton_Call), new DialogAltListener(this));

				dialog = builder.create();
				break;
			}
		}
		return dialog;
	}
}
