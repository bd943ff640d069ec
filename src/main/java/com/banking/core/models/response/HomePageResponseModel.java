package com.banking.core.models.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page as the bank lays it out for the user: its title, its shortcuts and its widgets.
 */
public class HomePageResponseModel {
    private String title;
    /**
     * Lists start empty, so a newly built model returns empty lists, not null.
     */
    private List<ActionModel> actions = new ArrayList<>();
    private List<WidgetModel> widgets = new ArrayList<>();

    /**
     * A widget of the home page; an HTML widget holds its HTML.
     */
    public static class WidgetModel {
        /**
         * Expect null here for widgets that carry no HTML.
         */
        private HtmlContainer html;

        public HtmlContainer getHtml() {
            return html;
        }
    }

    public String getTitle() {
        return title;
    }

    public List<ActionModel> getActions() {
        return actions;
    }

    public List<WidgetModel> getWidgets() {
        return widgets;
    }
}
