package com.banking.bankinglibrary.model.JSON.navigation.item;

import java.util.List;

/**
 * A page made of widgets, such as the More page.
 */
public class PageItem extends Item {

    public PageItem(NavigationItemTO navigationItemTO) {
        super(navigationItemTO);
    }

    /**
     * @return the ids of the page's widgets, in order; null when it has none
     */
    public List<String> getWidgetIds() {
        // Unlike SectionItem.getItemIds, there is no empty-list fallback here, so check for null.
        return navigationItemTO.widgetIds;
    }
}
