package com.banking.bankinglibrary.model.JSON;

/**
 * A link shown on the login page: which one it is (its property name, e.g.
 * "forgottenLoginLinkLabel"), where it leads and the label it shows.
 */
public class PageLink {
    /**
     * There are no setters, so these fields are only filled by reflection. Each stays null when
     * absent.
     */
    private String propertyName;
    private String link;
    private LocalizationLabel loginPageLinkLabel;

    public String getPropertyName() {
        return propertyName;
    }

    public String getLink() {
        return link;
    }

    public LocalizationLabel getLoginPageLinkLabel() {
        return loginPageLinkLabel;
    }
}
