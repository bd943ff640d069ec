package wearsettings;

/**
 * Cancel on "turn off quick balance on the watch" (dialog 8002): the dialog closes.
 */
public final class DisableCancelListener extends FeatureDisabledListener {
}
