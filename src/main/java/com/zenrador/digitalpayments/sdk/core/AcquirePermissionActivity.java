package com.zenrador.digitalpayments.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.banking.bankinglibrary.R;

/**
 * Asks the user for a permission a bridge needs, first explaining why when the disclosure is
 * enabled, and reports to the bridge's receiver: 100 granted, 101 denied, 102 denied for good.
 */
public class AcquirePermissionActivity extends Activity {

    /**
     * Results arriving with any other request code are ignored.
     */
    public static final int REQUEST_CODE = 100;

    /** True while the permission request is being made from the disclosure's allow button. */
    public static boolean requestingPermission;

    public ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be absent; sendResult then only finishes.
        receiver = getIntent().getParcelableExtra("PERMISSION_RESULT_RECEIVER");
        String permission = getIntent().getStringExtra("permissionId");
        boolean enableDisclosure = getIntent().getBooleanExtra("enableDisclosure", false);
        // Already granted: report 100 at once and finish without a dialog or system prompt.
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            sendResult(100);
        } else if (enableDisclosure) {
            // Not cancelable, so the user leaves only through allow or deny.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.contacts_permission_title)
                    .setMessage(R.string.contacts_permission_disclosure)
                    .setPositiveButton(R.string.contacts_permission_allow, new AllowPermissionClickListener(this))
                    .setNegativeButton(R.string.contacts_permission_deny, new DenyPermissionClickListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            requestPermission(permission, false);
        }
    }

    public void requestPermission(String permission, boolean enableDisclosure) {
        requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendResult(100);
        } else if (permissions.length > 0 && shouldShowRequestPermissionRationale(permissions[0])) {
            sendResult(101);
        } else {
            // The system no longer asks: the user chose not to be asked again.
            sendResult(102);
        }
    }

    public void sendResult(int resultCode) {
        if (receiver != null) {
            receiver.send(resultCode, null);
        }
        // Finishes even without a receiver, so the activity never stays open after a result.
        finish();
    }
}
