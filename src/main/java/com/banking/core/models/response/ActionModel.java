package com.banking.core.models.response;

/**
 * A shortcut on the home page: its label and the navigation feature it opens.
 */
public class ActionModel {
    private String label;
    /**
     * Getters return the fields unchanged; either may be null.
     */
    private String featureId;

    public String getLabel() {
        return label;
    }

    public String getFeatureId() {
        return featureId;
    }
}
