/*
 * Supplies the quick balance widget's list rows to the widget host. onCreate and each
 * onDataSetChanged reload the account list from the session's data container, and getCount and
 * getViewAt then read that list by position. The field is replaced on each reload, never edited,
 * so it holds either the container's own list or a fresh empty one. Each row carries an empty
 * fill-in intent, which the host merges into the list's click template.
 */
package widgetviews;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;

import app.registry.SessionState;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

/**
 * The rows of the quick balance widget's account list: one per account the last update loaded
 * (QuickBalanceWidgetDataContainer in the session), with its name and balance; a tap on a row
 * opens the app through the list's launch template.
 */
public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public final Context context;
    public final int appWidgetId;
    public ArrayList<WearBalance> accounts = new ArrayList<>();

    public WidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // Without the extra the id is INVALID_APPWIDGET_ID; it is only stored, not used to build
        // rows.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    public void onDataSetChanged() {
        QuickBalanceWidgetDataContainer container = (QuickBalanceWidgetDataContainer) SessionState.getInstance()
                .getDataContainer(QuickBalanceWidgetDataContainer.class.getName());
        // A missing container or a null list gives an empty list, so getCount returns 0 and the
        // host asks for no rows.
        accounts = container == null || container.accounts == null ? new ArrayList<WearBalance>() : container.accounts;
    }

    @Override
    public void onDestroy() {
        // Dropping the reference leaves the session's list untouched.
        accounts = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        WearBalance account = accounts.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget_item);
        row.setTextViewText(R.id.qb_widget_account_name, account.getAccountName());
        row.setTextViewText(R.id.qb_widget_account_balance, account.getBalance());
        row.setOnClickFillInIntent(R.id.qb_widget_account_row, new Intent());
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift when a reload changes the list; hasStableIds returns
        // false to match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
