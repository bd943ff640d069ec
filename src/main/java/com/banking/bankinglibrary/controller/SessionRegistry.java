package com.banking.bankinglibrary.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept for the current sign-in session, by name; cleared when the login screen starts
 * over.
 */
public final class SessionRegistry {

    /**
     * A concurrent map, so any thread may read and write it. It takes no null keys or values.
     */
    public static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private SessionRegistry() {
    }
}
