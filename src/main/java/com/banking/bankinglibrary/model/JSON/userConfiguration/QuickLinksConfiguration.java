package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank's quick links: each token a link may end in, with the page it opens, and the message
 * shown for a link whose token is not (or no longer) listed.
 */
public class QuickLinksConfiguration {
    private List<QuickLink> tokens;
    private String expiredLinkErrorMessage;

    public List<QuickLink> getTokens() {
        // A new empty list when no tokens are configured, so a search by token finds nothing
        // instead of failing.
        return tokens != null ? tokens : new ArrayList<>();
    }

    public String getExpiredLinkErrorMessage() {
        // May be null. No fallback message is supplied here.
        return expiredLinkErrorMessage;
    }

    public static class QuickLink {
        private String token;
        private String pageId;
        private String linkName;

        public String getToken() {
            // Returned as sent. Nothing here trims it or changes its case.
            return token;
        }

        /**
         * @return the feature id of the page the link opens, e.g. "Transfers"
         */
        public String getPageId() {
            return pageId;
        }

        public String getLinkName() {
            return linkName;
        }
    }
}
