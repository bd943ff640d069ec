package com.banking.bankinglibrary.model.JSON.navigation.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget listing navigation entries in titled sections, in one or two columns.
 */
public class NavigationListWidget extends Widget {

    public enum ColumnCount {
        ONE_COLUMN,
        TWO_COLUMN
    }

    /**
     * One titled section: the keys of its entries, in order.
     */
    public static class Section {
        public String title;
        /**
         * Starts as an empty list rather than null.
         */
        public List<String> itemIds = new ArrayList<>();
    }

    /**
     * No default here: null when the widget sends no column count.
     */
    private ColumnCount columnCount;
    private List<Section> sections = new ArrayList<>();

    public ColumnCount getColumnCount() {
        return columnCount;
    }

    public List<Section> getSections() {
        return sections;
    }
}
