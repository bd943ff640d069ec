package com.banking.core.net;

/**
 * The server environments the app can talk to. The application picks one at start by name (upper
 * case); a name that matches none falls back to QAL1.
 */
public enum Environment {
    /**
     * valueOf matches exact names only, hence the upper-case name.
     */
    QAL1,
    PROD
}
