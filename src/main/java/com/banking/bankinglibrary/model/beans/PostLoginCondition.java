package com.banking.bankinglibrary.model.beans;

/**
 * Something the user must go through after signing in before reaching home, as the bank's sign-in
 * answer lists it: its id, kind, title and text.
 */
public class PostLoginCondition {

    /** The kinds of condition. */
    public enum PostLoginConditionType {
        /** Terms the bank asks the user to accept. */
        TERMS_AND_CONDITIONS,
        /** The device permissions the app asks for once. */
        PERMISSION_PRIMING
    }

    private String id;
    /**
     * May be null. A switch on a null enum throws NullPointerException, so check it first.
     */
    private PostLoginConditionType type;
    private String title;
    private String text;

    public String getId() {
        return id;
    }

    public PostLoginConditionType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
