package app.device;

import android.content.DialogInterface;

import app.screens.DialogActionHandler;

/**
 * Listener for "Cancel" button click
 * Notifies the action handler when user cancels an action
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

	public final DialogFactory dialogFactory;

	public DialogCancelListener(DialogFactory factory) {
		this.dialogFactory = factory;
	}

	/**
     * Called when "Cancel" button is clicked
     * Notifies the action handler, if one is set
     */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The handler is read when the button is clicked, not when the listener is built, so a
		// handler set later is still notified.
		DialogActionHandler actionHandler = dialogFactory.actionHandler;
		if (actionHandler != null)
			actionHandler.onDialogCancelled();
	}
}
