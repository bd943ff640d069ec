package com.banking.bankinglibrary.components;

/**
 * Holds the component in use for the current session; cleared when the session resets.
 */
public final class ComponentHolder {

    /**
     * A single instance for the whole process, so every caller shares the same current value.
     */
    private static final ComponentHolder instance = new ComponentHolder();

    public Object current;

    public static ComponentHolder getInstance() {
        return instance;
    }
}
