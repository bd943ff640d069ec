package app.device;

import android.content.DialogInterface;

import app.screens.DialogActionHandler;

/**
 * Listener for "Yes" on the logout confirmation: the action handler, if one is set, logs out.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	public final DialogFactory dialogFactory;

	public LogoutConfirmListener(DialogFactory factory) {
		this.dialogFactory = factory;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The handler is read at click time, so one set after the dialog was built is used. With
		// none, nothing happens.
		DialogActionHandler actionHandler = dialogFactory.actionHandler;
		if (actionHandler != null)
			actionHandler.onLogoutConfirmed();
	}
}
