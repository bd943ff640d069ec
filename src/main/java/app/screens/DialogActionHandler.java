package app.screens;

/**
 * The screen that acts on the buttons of a DialogFactory dialog.
 */
public interface DialogActionHandler {

    /** "Yes" on the logout confirmation. */
    void onLogoutConfirmed();

    /** The positive button of an alert. */
    void onDialogConfirmed();

    /** "Cancel" on a dialog that offers one. */
    void onDialogCancelled();
}
