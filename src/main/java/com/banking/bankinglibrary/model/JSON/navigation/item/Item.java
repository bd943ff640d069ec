package com.banking.bankinglibrary.model.JSON.navigation.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

/**
 * A navigation entry the app shows: wraps the configured entry and resolves its label, type
 * and icon.
 */
public class Item {

    public enum Type {
        NATIVE,
        SSO
    }

    public final NavigationItemTO navigationItemTO;

    public Item(NavigationItemTO navigationItemTO) {
        this.navigationItemTO = navigationItemTO;
    }

    public Type getType() {
        return "SSO".equalsIgnoreCase(navigationItemTO.type) ? Type.SSO : Type.NATIVE;
    }

    /**
     * @return the feature id this entry opens
     */
    public String getFeatureId() {
        return navigationItemTO.id;
    }

    /**
     * @return the configured label, else the app's label for the feature, else the name
     */
    public String fetchLabel() {
        if (!TextUtils.isEmpty(navigationItemTO.label)) {
            return navigationItemTO.label;
        }
        StaticNavigationItem staticItem = StaticNavigationItem.fromId(navigationItemTO.id);
        if (staticItem != null) {
            return Utils.getStringOrNull(staticItem.getLabelResourceId());
        }
        return navigationItemTO.name;
    }

    public String getIconUrl() {
        return navigationItemTO.iconUrl;
    }

    /**
     * @return the icon shown until, or instead of, the configured icon
     */
    public Drawable getDefaultDrawable() {
        return Utils.getDrawableCompat(R.drawable.nav_item_default_icon);
    }
}
