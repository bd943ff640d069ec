package wearsettings;

/**
 * Cancel on "quick balance is on for someone else" (dialog 8005): the dialog closes.
 */
public final class OthersDisableCancelListener extends FeatureDisabledListener {
}
