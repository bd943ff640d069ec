/*
 * Supplies the quick balance widget's list with rows from a WidgetRemoteViewsFactory built from
 * the application context and each requesting intent.
 */
package com.banking.bankinglibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import widgetviews.WidgetRemoteViewsFactory;

public class QuickBalanceWidgetService extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return new WidgetRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
