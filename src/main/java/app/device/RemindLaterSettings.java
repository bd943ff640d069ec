/*
 * Holds the event counts that drive a remind-later prompt, loaded from integer resources chosen by
 * user type. loadThresholds picks one of three resource sets, for user types 0, 1 and 2, and
 * writes them into static fields. promptEnabled is never assigned here.
 */
package app.device;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public final class RemindLaterSettings {
	public static boolean promptEnabled;
	public static int billPayEventThreshold;
	public static int transferEventThreshold;
	public static int rdcEventThreshold;
	public static int billPayLoginClubThreshold;
	public static int transferLoginClubThreshold;
	public static int rdcLoginClubThreshold;
	public static int loginEventThreshold;

	public static void loadThresholds(int userType) {
		// Any other user type leaves every threshold unchanged.
		switch (userType) {
			case 0:
				billPayEventThreshold = Utils.getIntegerResource(R.integer.New_NumBillPayEventToPrompt);
				transferEventThreshold = Utils.getIntegerResource(R.integer.New_NumTransferEventToPrompt);
				rdcEventThreshold = Utils.getIntegerResource(R.integer.New_NumRDCEventToPrompt);
				billPayLoginClubThreshold = Utils.getIntegerResource(R.integer.New_NumBillPayLoginClubEventsToPrompt);
				transferLoginClubThreshold = Utils.getIntegerResource(R.integer.New_NumTransferLoginClubEventToPrompt);
				rdcLoginClubThreshold = Utils.getIntegerResource(R.integer.New_NumRDCLoginClubEventsToPrompt);
				loginEventThreshold = Utils.getIntegerResource(R.integer.New_NumLoginEventsToPrompt);
				break;
			// Type 1 sets only the bill pay, transfer, RDC and login counts. The three login-club
			// thresholds keep whatever an earlier call left, or zero if none set them.
			case 1:
				billPayEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumBillPayEventToPrompt);
				transferEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumTransferEventToPrompt);
				rdcEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumRDCEventToPrompt);
				loginEventThreshold = Utils.getIntegerResource(R.integer.Exist_NumLoginEventsToPrompt);
				break;
			// The braces only scope this case, and the break after them still ends it.
			case 2: {
				billPayEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumBillPayEventToPrompt);
				transferEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumTransferEventToPrompt);
				rdcEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumRDCEventToPrompt);
				billPayLoginClubThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
				transferLoginClubThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
				rdcLoginClubThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);
				loginEventThreshold = Utils.getIntegerResource(R.integer.RemindLater_NumLoginEventsToPrompt);
			}
			break;
		}
	}
}
