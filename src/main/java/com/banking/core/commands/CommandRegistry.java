package com.banking.core.commands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commands (server calls) running for the current session, by name; emptied on logout so
 * nothing from the old session goes on.
 */
public class CommandRegistry {
    /**
     * A concurrent map, so clearAll can run while other threads use the map without throwing.
     */
    private static final Map<String, Object> commands = new ConcurrentHashMap<>();

    /**
     * Forgets every running command.
     */
    public static void clearAll() {
        commands.clear();
    }
}
