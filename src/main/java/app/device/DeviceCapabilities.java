package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.reflect.Method;

/**
 * General utility class
 */
public final class DeviceCapabilities {
	//
	// Variables
	//
	public static Boolean hasTelephony = null;
	public static boolean tabletCheckDisabled;

	//
	// Operations
	//

	/**
	 * Returns true if the device reports the telephony feature; false when no SIM card is present
	 */
	public static boolean hasTelephonyFeature() {
		// The result is cached after the first call. When the package manager is null the method
		// returns false without caching, so a later call tries again.
		if (hasTelephony == null) {
			TelephonyManager tm = (TelephonyManager) Utils.context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				hasTelephony = false;
			} else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				hasTelephony = false;
			} else {
				PackageManager pm = Utils.context.getPackageManager();
				if (pm == null) return false;

				// Query the feature through reflection; if the call fails, assume false
				try {
					Method hasSystemFeature = pm.getClass().getMethod("hasSystemFeature", new Class[]{String.class});
					Object telephonyFlag = hasSystemFeature.invoke(pm, new Object[]{"android.hardware.telephony"});
					if (telephonyFlag instanceof Boolean) {
						hasTelephony = (Boolean) telephonyFlag;
					} else {
						hasTelephony = false; // if we couldn't query properly, assume false
					}
				} catch (Exception ex) {
					hasTelephony = false; // if we couldn't query properly, assume false
				}
			}
		}

		return hasTelephony;
	}

	public static boolean hasCamera() {
		boolean hasCamera;
		try {
			hasCamera = Utils.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		} catch (Exception e) {
			hasCamera = false; // if there is an exception, assume false
		}

		return hasCamera;
	}

	public static float dpToPixels(Context context, int dp) {
		// For example, 16 dp on a density-2.0 screen gives 32 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static boolean isTablet() {
		// Setting tabletCheckDisabled forces phone behaviour; a failed resource lookup also
		// returns false.
		if (!tabletCheckDisabled) {
			try {
				return Utils.context.getResources().getBoolean(R.bool.isTablet);
			} catch (Exception e) {
				e.getMessage();
				Utils.refreshLogSetting();
			}
		}
		return false;
	}
}
