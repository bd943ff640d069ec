package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.List;

/**
 * The states of the parts of the user's profile.
 */
public class ProfileStatusConfiguration {
    private List<ProfileStatus> profileStatuses;

    /**
     * Returned as it is, so it may be null rather than empty.
     */
    public List<ProfileStatus> getProfileStatuses() {
        return profileStatuses;
    }
}
