/*
 * Mutable holder for a home layout: a title, widget models, and an action list that starts empty
 * while widgets starts null.
 */
package home;

import com.banking.core.models.response.ActionModel;
import com.banking.core.models.response.HomePageResponseModel;

import java.util.ArrayList;
import java.util.List;

public final class HomeLayoutState {
    public List<ActionModel> actions = new ArrayList();
    public List<HomePageResponseModel.WidgetModel> widgets;

    public String title;

    public HomeLayoutState() {
        new ArrayList();
    }
}
