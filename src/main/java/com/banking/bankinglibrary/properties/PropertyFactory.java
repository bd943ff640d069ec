package com.banking.bankinglibrary.properties;

import java.util.EnumMap;

/**
 * Hands out the display properties kept for each property type. The application fills them at
 * start with the screen size (short side as width) and density.
 */
public final class PropertyFactory {

    /** The kinds of properties kept. */
    public enum PropertyType {
        DEFAULT
    }

    /** Screen width and height in pixels, and the display density. */
    public static final class ScreenProperties {
        public int width;
        public int height;
        public float density;
    }

    /**
     * Guarded by the class lock through the synchronized getter; the fields inside each entry are
     * not.
     */
    private static final EnumMap<PropertyType, ScreenProperties> properties =
            new EnumMap<>(PropertyType.class);

    private PropertyFactory() {
    }

    /**
     * Returns the properties of this type: the same object on every call, created on first use.
     */
    public static synchronized ScreenProperties getProperties(PropertyType type) {
        // Get-or-create under one lock, so two threads never get different objects for one type.
        // Callers write the fields directly, and every holder sees the change.
        ScreenProperties screenProperties = properties.get(type);
        if (screenProperties == null) {
            screenProperties = new ScreenProperties();
            properties.put(type, screenProperties);
        }
        return screenProperties;
    }
}
