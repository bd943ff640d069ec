package app.device;

import android.content.DialogInterface;

import app.screens.DialogActionHandler;

/**
 * Listener for the positive button of an alert; highlighted says whether the button was shown as
 * the highlighted choice.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {

	public final DialogFactory dialogFactory;
	public final boolean highlighted;

	public DialogChoiceListener(DialogFactory factory, boolean highlighted) {
		this.dialogFactory = factory;
		this.highlighted = highlighted;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The handler is read at click time. highlighted does not change what a click does, and
		// with no handler the click does nothing more.
		DialogActionHandler actionHandler = dialogFactory.actionHandler;
		if (actionHandler != null)
			actionHandler.onDialogConfirmed();
	}
}
