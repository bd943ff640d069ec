package com.zenrador.digitalpayments.sdk.core;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} to handle when the user clicks to deny the permission on the dialog view.
 */
public final class DenyPermissionClickListener implements DialogInterface.OnClickListener {

    public final AcquirePermissionActivity activity;

    /**
     * Creates an instance of {@link DenyPermissionClickListener}.
     *
     * @param activity the AcquirePermissionActivity creating the {@link DenyPermissionClickListener}
     */
    public DenyPermissionClickListener(AcquirePermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        // Sends 101, the same code PermissionResultReceiver maps to PERMISSION_DENIED, so both
        // numbers must stay in step.
        this.activity.sendResult(101);
    }
}
