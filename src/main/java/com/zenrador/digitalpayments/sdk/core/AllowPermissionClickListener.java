package com.zenrador.digitalpayments.sdk.core;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} to handle when the user clicks to allow the permission on the dialog view.
 */
public final class AllowPermissionClickListener implements DialogInterface.OnClickListener {

    public final AcquirePermissionActivity activity;
    public final boolean enableDisclosure;

    /**
     * Creates an instance of {@link AllowPermissionClickListener}.
     *
     * @param activity the AcquirePermissionActivity creating the {@link AllowPermissionClickListener}
     */
    public AllowPermissionClickListener(AcquirePermissionActivity activity) {
        this.activity = activity;
        // Always true here, so a request started from the dialog's allow button always asks with
        // disclosure enabled.
        this.enableDisclosure = true;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        // The flag is set only for the length of the requestPermission call and cleared right
        // after it returns.
        AcquirePermissionActivity.requestingPermission = true;
        this.activity.requestPermission("android.permission.READ_CONTACTS", this.enableDisclosure);
        AcquirePermissionActivity.requestingPermission = false;
    }
}
