package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to create MiSnap settings that are needed to use MiSnap
 */
public final class MiSnapIntentHelper {

	//
	// Variables
	//
	public static volatile int captureMode = 0;

	//
	// Public
	//

	/**
	 * Check and return if the MiSnap capture mode is set to continuous capture
	 */
	public static boolean isContinuousCapture() {
		// Capture mode 2 is continuous capture and 1 is still capture; 0 is the value before any
		// intent has been populated or switched.
		return captureMode == 2 /* continuous capture */;
	}

	/**
	 * Helper: populate the start MiSnap
	 *
	 * @param activity The Android activity in which this Intent should be launched.
	 * @param intent   The intent starts the new Activity.
	 */
	public static void populateMiSnapIntent(FragmentActivity activity, Intent intent, int requestCode) {
		// Builds the MiSnap job and workflow settings from a probe of the camera plus saved
		// preferences. Any failure while probing leaves auto capture and flash off, so the intent
		// is still filled and falls back to still capture.
		JSONObject jobSettings = new JSONObject();
		boolean supportsFlash = false;
		boolean supportsAutoCapture = false;
		Camera nativeCamera;

		try {
			boolean supportsVideoSize = false;
			boolean supportsFocusMode = false;

			if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
				throw new Exception("MiSnap: Camera Hardware does not exits");

			// Attempt to use native camera to open up a camera session
			try {
				// Camera.open() takes the first back-facing camera and may return null on a device
				// without one. A null then fails at getParameters and is handled by the outer
				// catch like any other probe failure.
				nativeCamera = Camera.open();
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception("MiSnap: Trouble starting native Camera");
			}

			// Device camera supports video size
			Camera.Parameters parameters = nativeCamera.getParameters();
			if (parameters != null) {
				List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
				if (supportedSizes != null && !supportedSizes.isEmpty()) {
					// Size equality compares width and height, so this is an exact match against
					// 1920x1080 and 1280x720; a list with only other sizes leaves auto capture
					// off.
					boolean supports1080p = supportedSizes.contains(nativeCamera.new Size(1920, 1080));
					boolean supports720p = supportedSizes.contains(nativeCamera.new Size(1280, 720));
					if (supports1080p || supports720p)
						supportsVideoSize = true;
				}
			}

			// Device camera supports focus mode
			if (supportsVideoSize) {
				// Focus support is only checked once a usable preview size has been found, because
				// auto capture needs both.
				parameters = nativeCamera.getParameters();
				if (parameters != null) {
					List<String> supportedFocusModes = parameters.getSupportedFocusModes();
					if (supportedFocusModes != null) {
						// Either the auto focus mode or the system autofocus feature counts as
						// focus support.
						if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) || activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
							supportsFocusMode = true;
						}

						if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) || supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							supportsFocusMode = true;
						}
					}
				}
			}

			if (supportsVideoSize && supportsFocusMode)
				supportsAutoCapture = true;

			// Determine flash support
			parameters = nativeCamera.getParameters();
			// Unlike the checks above, this has no null guard on parameters; a null here goes to
			// the outer catch and turns off both flash and auto capture.
			if (parameters.getFlashMode() != null) {
				List<String> flashModes = parameters.getSupportedFlashModes();
				if (flashModes != null) {
					if (!flashModes.isEmpty()) {
						// A device whose only flash mode is "off" is treated as having no flash.
						if (flashModes.size() != 1 || !flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
							supportsFlash = true;
						}
					}
				}
			}

			// Release the camera once its capabilities are known
			try {
				// The camera is released only when probing reaches this point; if an earlier step
				// throws, the outer catch skips it.
				nativeCamera.release();
			} catch (Exception ignored) {
			}
		} catch (Exception e) {
			e.getMessage();
			Utils.refreshLogSetting();
			supportsAutoCapture = false;
			supportsFlash = false;
		}

		try {
			// Request code 1001 selects the check front, and every other code selects the check
			// back.
			final String mMiSnapDocType = 1001 == requestCode ? "CheckFront" : "CheckBack";
			jobSettings.put("MiSnapDocumentType", mMiSnapDocType);

			// capture mode -  Use Auto Mode process flow or Manual Mode process flow
			final boolean autoModeSupported = supportsAutoCapture;
			// Auto capture needs both device support and the saved user choice, which defaults to
			// on when nothing has been saved.
			final boolean useAutoCapture = autoModeSupported
					&& Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE)
					.getBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", true);
			// The shared static is set before it is written into the settings, so
			// isContinuousCapture() matches what MiSnap receives.
			captureMode = useAutoCapture ? 2 /* continuous capture */ : 1 /* still capture */;
			jobSettings.put("MiSnapCaptureMode", captureMode);
			captureMode = useAutoCapture ? 2 /* continuous capture */ : 1 /* still capture */;

			// flash settings
			int flashMode = 0;
			// Keeps the saved torch mode only when it is 0, 1 or 2; any other stored value becomes
			// 0. With no saved value the torch mode is 0.
			if (SharedPrefs.contains("RDC_flash_mode")) {
				flashMode = SharedPrefs.getInt("RDC_flash_mode");

				switch (flashMode) {
					case 1:
						flashMode = 1;
						break;

					case 2:
						flashMode = 2;
						break;

					case 0:
					default:
						flashMode = 0;
				}
			}
			jobSettings.put("MiSnapTorchMode", flashMode);

			jobSettings.put("MiSnapAllowScreenshots", 1);

		} catch (JSONException e) {
			e.getMessage();
			Utils.refreshLogSetting();
		}

		// Glare tracking is always turned on, whichever side or mode is used.
		JSONObject workflowSettings = new JSONObject();
		try {
			workflowSettings.put("MiSnapTrackGlare", 1);
		} catch (JSONException e) {
			e.getMessage();
			Utils.refreshLogSetting();
		}

		// Put everything into the intent
		intent.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
		intent.putExtra("MiSnapWorkflowSettings", workflowSettings.toString());
		// Flash support and the three tutorial flags go into the intent as separate extras.
		// storeIntentPreferences reads the tutorial flags back under the same keys.
		intent.putExtra("KEY_MISNAP_SUPPORTS_FLASH", supportsFlash);
		intent.putExtra("KEY_MISNAP_AUTO_TUTORIAL",
				Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE)
						.getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true));
		intent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL",
				Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE)
						.getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true));
		intent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL",
				Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE)
						.getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true));
	}

	/**
	 * Switches the job settings held by the intent to continuous capture (capture mode 2)
	 * and sets the torch mode to 2 when the torch should stay on, or 0 otherwise.
	 *
	 * @param input               The intent holding the MiSnap job settings
	 * @param shouldKeepTorchOnIn The flag to indicate if the torch should stay on or not
	 */
	public static void applyContinuousCapture(Intent input, boolean shouldKeepTorchOnIn) {
		JSONObject jobSettings;
		String jobSettingsJson;

		// Pull out the Intent data to make changes to it
		jobSettingsJson = input.getStringExtra("misnap.miteksystems.com.JobSettings");
		try {
			// The job settings must already be on the intent as produced by populateMiSnapIntent.
			// A missing extra or bad JSON is caught and logged, and the intent is then left
			// unchanged.
			jobSettings = new JSONObject(jobSettingsJson);
			jobSettings.remove("MiSnapCaptureMode");
			jobSettings.put("MiSnapCaptureMode", 2);

			jobSettings.remove("MiSnapTorchMode");
			jobSettings.put("MiSnapTorchMode", shouldKeepTorchOnIn ? 2 : 0);

			// The static mode is updated only after the new settings have been built without
			// error.
			captureMode = 2;
			input.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
		} catch (JSONException e) {
			e.getMessage();
			Utils.refreshLogSetting();
		}
	}

	/**
	 * Switches the job settings held by the intent to still capture (capture mode 1)
	 * and sets the torch mode to 2 when the torch should stay on, or 0 otherwise.
	 *
	 * @param input               The intent holding the MiSnap job settings
	 * @param shouldKeepTorchOnIn The flag to indicate if the torch should stay on or not
	 */
	public static void applyStillCapture(Intent input, boolean shouldKeepTorchOnIn) {
		JSONObject jobSettings;
		String jobSettingsJson;

		// Pull out the Intent data to make changes to it
		jobSettingsJson = input.getStringExtra("misnap.miteksystems.com.JobSettings");
		try {
			// Same rules as applyContinuousCapture: a missing or invalid settings extra leaves the
			// intent and captureMode unchanged.
			jobSettings = new JSONObject(jobSettingsJson);
			jobSettings.remove("MiSnapCaptureMode");
			jobSettings.put("MiSnapCaptureMode", 1);

			jobSettings.remove("MiSnapTorchMode");
			jobSettings.put("MiSnapTorchMode", shouldKeepTorchOnIn ? 2 : 0);

			captureMode = 1;
			input.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
		} catch (JSONException e) {
			e.getMessage();
			Utils.refreshLogSetting();
		}
	}

	/**
	 * Saves back whichever MiSnap preference extras are present on a result intent. Missing extras
	 * leave the stored values untouched, and a null intent does nothing. Each key is committed on
	 * its own.
	 */
	public static void storeIntentPreferences(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("KEY_MISNAP_MISNAP_AUTO_MODE")) {
				boolean useAutoCapture = intent.getBooleanExtra("KEY_MISNAP_MISNAP_AUTO_MODE", true);
				SharedPreferences.Editor editor = Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE).edit();
				editor.putBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", useAutoCapture);
				editor.commit();
			}
			if (intent.hasExtra("KEY_MISNAP_AUTO_TUTORIAL")) {
				boolean showAutoTutorial = intent.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true);
				SharedPreferences.Editor editor = Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE).edit();
				editor.putBoolean("KEY_MISNAP_AUTO_TUTORIAL", showAutoTutorial);
				editor.commit();
			}
			if (intent.hasExtra("KEY_MISNAP_MANUAL_TUTORIAL")) {
				boolean showManualTutorial = intent.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true);
				SharedPreferences.Editor editor = Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE).edit();
				editor.putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", showManualTutorial);
				editor.commit();
			}
			if (intent.hasExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL")) {
				boolean showCheckBackTutorial = intent.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
				SharedPreferences.Editor editor = Utils.context.getSharedPreferences(Utils.urlEncode(androidx.window.layout.b_2.s()), Context.MODE_PRIVATE).edit();
				editor.putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", showCheckBackTutorial);
				editor.commit();
			}
			if (intent.hasExtra("KEY_MISNAP_FLASH_MODE")) {
				int flashModeInt = intent.getIntExtra("KEY_MISNAP_FLASH_MODE", 0);

				int flashMode = 0;
				// Only flash modes 0, 1 and 2 are kept; any other value is saved as 0.
				switch (flashModeInt) {
					case 0:
						flashMode = 0;
						break;

					case 1:
						flashMode = 1;
						break;

					case 2:
						flashMode = 2;
						break;
				}
				SharedPrefs.putInt(flashMode, "RDC_flash_mode");
			}
		}
	}

	//
	// Classes
	//
	public static final class FrameResult {
		public final MiSnapAnalyzerResult.FrameChecks frameChecks;
		public final int checkTotal;
		public final int resultCode;
		public final boolean isValid;

		public FrameResult(MiSnapAnalyzerResult.FrameChecks frameChecks, int checkTotal, int resultCode, boolean isValid) {
			this.frameChecks = frameChecks;
			this.checkTotal = checkTotal;
			this.resultCode = resultCode;
			this.isValid = isValid;
		}
	}
}
