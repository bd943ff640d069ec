package app.device;

import android.content.DialogInterface;

/**
 * Listener for "No" on the logout confirmation: the dialog closes and nothing else happens.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

	public final DialogFactory dialogFactory;

	public DialogDismissListener(DialogFactory factory) {
		this.dialogFactory = factory;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No handler is called, so the user stays signed in.
		dialog.dismiss();
	}
}
