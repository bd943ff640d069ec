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

    /**
     * Compared case-insensitively with the configured type string, so these names must stay in
     * step with the values sent.
     */
    public enum Type {
        NATIVE,
        SSO,
        SECTION,
        PAGE
    }

    public final NavigationItemTO navigationItemTO;

    public Item(NavigationItemTO navigationItemTO) {
        this.navigationItemTO = navigationItemTO;
    }

    /**
     * An entry made by the app itself for one of its screens.
     */
    public Item(String guid, String id, Type type) {
        this(new NavigationItemTO());
        navigationItemTO.guid = guid;
        navigationItemTO.id = id;
        // Stores the enum's name, so getType reads the same constant back.
        navigationItemTO.type = type.name();
    }

    /**
     * The entry as the app shows it: a section or a page for those types, else a plain entry.
     */
    public static Item of(NavigationItemTO to) {
        // A throwaway Item reads the type, so the choice of subclass falls back the same way
        // getType does: an unknown or missing type gives a plain Item.
        Type type = new Item(to).getType();
        return type == Type.SECTION ? new SectionItem(to) : type == Type.PAGE ? new PageItem(to) : new Item(to);
    }

    /**
     * A null, empty or unknown type string gives NATIVE, and "page" gives PAGE.
     */
    public Type getType() {
        for (Type type : Type.values()) {
            if (type.name().equalsIgnoreCase(navigationItemTO.type)) {
                return type;
            }
        }
        return Type.NATIVE;
    }

    /**
     * @return the key of this entry among all entries: its guid, else its feature id
     */
    public String getGuid() {
        // Only a null guid falls back to the id. An empty guid is returned as it is.
        return navigationItemTO.guid != null ? navigationItemTO.guid : navigationItemTO.id;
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
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the app's own label.
        if (!TextUtils.isEmpty(navigationItemTO.label)) {
            return navigationItemTO.label;
        }
        StaticNavigationItem staticItem = StaticNavigationItem.fromId(navigationItemTO.id);
        if (staticItem != null) {
            // For one of the app's own screens the name is never used, even when this lookup gives
            // null.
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
