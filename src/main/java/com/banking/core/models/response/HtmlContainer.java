package com.banking.core.models.response;

/**
 * HTML the bank sends to show as it is, e.g. a message on the home page.
 */
public class HtmlContainer {
    /**
     * Returned unchanged, without escaping or checks; may be null.
     */
    private String htmlMessage;

    public String getHtmlMessage() {
        return htmlMessage;
    }
}
