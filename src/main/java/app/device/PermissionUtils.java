/*
 * Checks and requests runtime permissions, and shows a dialog that leads to the app's system
 * settings page. The static permissionRequested flag is set whenever a request helper actually
 * asks the system for a permission. Showing the settings dialog clears it, so callers can tell
 * whether a prompt has been issued since then.
 */
package app.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import compat.ColorResolver;

/**
 * Helper class to handle the permission request
 */
public final class PermissionUtils {
	//
	// Variables
	//
	public static boolean permissionRequested;

	//
	// Operations
	//
	public static boolean isPermissionDenied(Context context, String permission) {
		return ColorResolver.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
	}

	public static boolean allGranted(int[] res) {
		boolean isAllGranted = true;
		// An empty array counts as all granted because the loop only runs when there are results,
		// and the first denied entry ends the scan.
		if (res.length > 0) {
			for (int r : res) {
				if (r != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
		}

		return isAllGranted;
	}

	/**
	 * Helper to request the permission using Fragment
	 *
	 * @return isGranted
	 */
	public static boolean requestPermissionFromFragment(int requestCode, Fragment fragment, String permission) {
		// When the fragment has no activity there is no context to check, so the method returns
		// true without requesting anything.
		Context context = fragment.getActivity();

		boolean isGranted = true;

		if (null != context && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionRequested = true;
			fragment.requestPermissions(new String[]{permission}, requestCode);
			isGranted = false;
		}

		return isGranted;
	}

	/**
	 * Helper to request the permission
	 *
	 * @return isGranted
	 */
	public static boolean requestPermissionFromActivity(Activity activity, String permission, int requestCode) {
		boolean isGranted = true;

		// A false result means the request was sent, and the outcome arrives later through the
		// activity's permission result callback under this requestCode.
		if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			permissionRequested = true;
			activity.requestPermissions(new String[]{permission}, requestCode);
			isGranted = false;
		}

		return isGranted;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void showSettingsDialog(Activity activity, int titleId, int messageId, boolean finishActivity) {
		// Clearing the flag here lets a later call to a request helper mark a fresh prompt.
		permissionRequested = false;

		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle(titleId)
				.setMessage(messageId)
				.setNegativeButton(R.string.Back, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (finishActivity) {
							activity.finish();
						}
					}
				})
				.setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						if (finishActivity) {
							activity.finish();
						}

						// The intent is started from Utils.context rather than the activity, which
						// may already be finishing, so it carries FLAG_ACTIVITY_NEW_TASK. The
						// package URI makes the settings screen open this app's own details page.
						Intent i = new Intent();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						i.setData(Uri.fromParts("package", Utils.context.getPackageName(), null));
						Utils.context.startActivity(i);
					}
				})
				.create();

		// Neither an outside tap nor the back key closes the dialog, so the user must press one of
		// the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
}
