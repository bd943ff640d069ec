package com.banking.bankinglibrary.model.JSON.navigation.widget;

/**
 * A widget a navigation page is made of, found by its id.
 */
public class Widget {
    /**
     * The value that a page's widgetIds refer to.
     */
    public String id;
}
