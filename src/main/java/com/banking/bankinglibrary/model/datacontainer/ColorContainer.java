package com.banking.bankinglibrary.model.datacontainer;

import android.content.Context;

import com.banking.bankinglibrary.R;

/**
 * The bank's header branding: whether its header asset is light (light theme and dark icons) and
 * whether the header casts a shadow. Read once from the app's resources at start.
 */
public final class ColorContainer {
    private static ColorContainer instance;

    /**
     * These defaults hold until init runs.
     */
    private boolean assetIsLight = true;
    private boolean hasShadow = true;

    /**
     * Synchronized, so two threads cannot create two instances.
     */
    public static synchronized ColorContainer getInstance() {
        if (instance == null) {
            instance = new ColorContainer();
        }
        return instance;
    }

    /**
     * Call before reading the flags; until then both getters return true.
     */
    public void init(Context context) {
        assetIsLight = context.getResources().getBoolean(R.bool.header_asset_is_light);
        hasShadow = context.getResources().getBoolean(R.bool.header_has_shadow);
    }

    public boolean assetIsLight() {
        return assetIsLight;
    }

    public boolean getHasShadow() {
        return hasShadow;
    }
}
