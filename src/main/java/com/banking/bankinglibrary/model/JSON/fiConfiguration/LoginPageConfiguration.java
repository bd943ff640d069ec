package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;

import java.util.List;

/**
 * How the login page looks when the login config is on: its labels, the remember-me and
 * show-password options, its links and the message of the day.
 */
public class LoginPageConfiguration {
    /**
     * Primitive flags, so a value the configuration leaves out reads as false and never as null.
     */
    private boolean rememberMeEnabled;
    private boolean showPasswordEnabled;
    /**
     * No getter here substitutes an empty value, so every label, link and list below may come back
     * null.
     */
    private LocalizationLabel rememberMeLinkLabelMap;
    private LocalizationLabel loginButtonLabelsMap;
    private LocalizationLabel passwordLabelsMap;
    private LocalizationLabel userNameLabelMap;
    private LocalizationLabel loginMessageMap;
    /**
     * Unlike the lists in Navigation, this list is returned as it is, so it may be null rather
     * than empty.
     */
    private List<PageLink> loginPageLinks;
    private PageLink registrationData;
    private PageLink forgotLoginData;

    public boolean isRememberMeEnabled() {
        return rememberMeEnabled;
    }

    public boolean isShowPasswordEnabled() {
        return showPasswordEnabled;
    }

    public LocalizationLabel getRememberMeLinkLabelMap() {
        return rememberMeLinkLabelMap;
    }

    public LocalizationLabel getLoginButtonLabelsMap() {
        return loginButtonLabelsMap;
    }

    public LocalizationLabel getPasswordLabelsMap() {
        return passwordLabelsMap;
    }

    public LocalizationLabel getUserNameLabelMap() {
        return userNameLabelMap;
    }

    /** The message of the day. */
    public LocalizationLabel getLoginMessageMap() {
        return loginMessageMap;
    }

    public List<PageLink> getLoginPageLinks() {
        return loginPageLinks;
    }

    /** The sign-up link. */
    public PageLink getRegistrationData() {
        return registrationData;
    }

    /** The forgotten-login link's label. */
    public PageLink getForgotLoginData() {
        return forgotLoginData;
    }
}
