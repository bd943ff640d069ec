package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * The users a business user manages access for.
 */
public class UserAccessConfiguration {

    /** One user whose access is managed. */
    public static class User {
    }
}
