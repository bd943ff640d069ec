/*
 * Looks up the seven text views of one beacon log row once, when the row is inflated, so a list
 * can fill them without searching the view tree again.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvora.R;

/**
 * View binding of debug_beacon_item_log: one beacon log row of the debug screens.
 */
public final class DebugBeaconItemLogBinding {
    private final View root;
    public final TextView idbEvent;
    public final TextView idbTime;
    public final TextView idbUuid;
    public final TextView idbMajorMinor;
    public final TextView idbStatus;
    public final TextView idbStatusMessage;
    public final TextView idgDetails;

    private DebugBeaconItemLogBinding(View root) {
        this.root = root;
        // Each lookup searches the tree under the inflated root, and a view missing from the
        // layout leaves its field null.
        idbEvent = root.findViewById(R.id.idbEvent);
        idbTime = root.findViewById(R.id.idbTime);
        idbUuid = root.findViewById(R.id.idbUuid);
        idbMajorMinor = root.findViewById(R.id.idbMajorMinor);
        idbStatus = root.findViewById(R.id.idbStatus);
        idbStatusMessage = root.findViewById(R.id.idbStatusMessage);
        idgDetails = root.findViewById(R.id.idgDetails);
    }

    /**
     * Returns the view the lookups were made from, for the caller to place on screen or hand to a
     * view holder.
     */
    public View getRoot() {
        return root;
    }

    public static DebugBeaconItemLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DebugBeaconItemLogBinding(inflater.inflate(R.layout.debug_beacon_item_log, parent, attachToParent));
    }
}
