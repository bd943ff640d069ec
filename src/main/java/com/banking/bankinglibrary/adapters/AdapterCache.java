package com.banking.bankinglibrary.adapters;

/**
 * The adapter data kept between screens of one session; cleared when the session resets.
 */
public final class AdapterCache {

    /**
     * This is static, so every screen shares it. It holds any type, so readers must cast.
     */
    public static Object cachedValue;
}
