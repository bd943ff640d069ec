/*
 * Shows the check-capture camera screen only once camera permission is in hand. onCreate requests
 * it with request code 4 and inflates the content at once when that call returns true. Otherwise
 * onRequestPermissionsResult inflates the same content when permission is granted, or opens a
 * settings dialog when it is denied.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Window;

import app.device.PermissionUtils;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class CameraActivity extends IFSActivityController {

	@Override
	public final int getAppStateId() {
		return 6;
	}

	@Override
	public final void applyTheme() {
		// custom theme does not get applied to this activity.
	}

	@Override
	public final void onCreate( final Bundle savedInstanceState ) {
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate( savedInstanceState );
		if( PermissionUtils.requestPermissionFromActivity( this, android.Manifest.permission.CAMERA, 4 ) ) {
			// hide action bar & navigation menu
			actionBarWrapper.setVisible( false );
			// inflate content
			inflateContent( R.layout.rdc_camera_activity, new int[] { R.id.fragment_rdccamera }, false );
		}
	}

	@Override
	public final void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		// Only request code 4 belongs to this screen; any other code is passed to super unchanged.
		switch( requestCode ) {
			case 4:
				if( PermissionUtils.allGranted( grantResults ) ) {
					// hide action bar & navigation menu
					actionBarWrapper.setVisible( false );
					// inflate content once permissions are granted
					inflateContent( R.layout.rdc_camera_activity, new int[] { R.id.fragment_rdccamera }, false );
				}
				else {
					PermissionUtils.showSettingsDialog(this, com.banking.bankinglibrary.R.string.camera_permission_explanation_title, com.banking.bankinglibrary.R.string.error_camera_permission_denied, true );
				}
				break;
			default:
				super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		}
	}
}
