package com.banking.bankinglibrary.model.datacontainer;

/**
 * The signed-in user's profile as the bank holds it: user id and email.
 */
public class ProfileDataContainer extends BaseDataContainer {
    /**
     * Holds the user id.
     */
    private String userName;
    private String email;

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }
}
