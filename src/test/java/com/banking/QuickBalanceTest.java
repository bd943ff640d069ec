/*
 * Robolectric tests that drive the app through the shared driver and fake server inherited from
 * AppTest. They cover turning quick balance on in settings, the balances on the login screen's
 * pull-down, a dragged account order that is saved, the home screen widget's rows, and a paired
 * fake watch served by the app's work. The helpers chain: quickAccess signs in and opens the quick
 * access screen, turnOn flips its "This Device" switch, and balancesAfterARestart builds a new
 * driver and pulls the login screen down. The watch tests wait with awaitWatch until the unique
 * work "ping-wear-devices" has finished.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSortingActivity;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.gms.wearable.DataMap;

import device.Watch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** Quick balance: its settings and the login screen's pull-down, the account order, the widget and the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Watch.DataLayer.class, Watch.Messages.class, Watch.Capabilities.class})
public class QuickBalanceTest extends AppTest {

    /** Signs jsmith in and opens Quick Balance from the More tab. */
    public static Activity quickAccess(AppDriver driver) throws Exception {
        // Reaches the More tab from the signed-in home screen; StartTest.last takes the newest
        // screen that a tap started.
        Activity more = NavigationTest.tab(driver, HomeTest.home(driver), "More");
        return StartTest.last(HomeTest.tap(driver, more, "Quick Balance"));
    }

    /** Taps a settings screen's switch. */
    public static void flip(AppDriver driver, Activity settings) throws Exception {
        // Settling right after the click lets the switch's handlers and anything they post run
        // before the caller reads any state.
        settings.findViewById(R.id.btn_qb_switch).performClick();
        driver.settle();
    }

    /** jsmith turns quick balance on for this device and goes back to the quick access screen. */
    public static Activity turnOn(AppDriver driver) throws Exception {
        Activity settings = StartTest.last(HomeTest.tap(driver, quickAccess(driver), "This Device"));
        flip(driver, settings);
        // Checking the switch here makes a toggle that failed stop the test at its cause, not at a
        // later assertion.
        assertTrue(((CompoundButton) settings.findViewById(R.id.btn_qb_switch)).isChecked());
        // Backing out of the settings screen returns the quick access screen beneath it, which
        // callers use next.
        return driver.back();
    }

    /** Pulls the login screen down as a finger would; returns the screen the app opens. */
    public static Activity pullDown(AppDriver driver, Activity login) throws Exception {
        // The drag goes straight down: one touch at (300, 300), five moves 20 ms and 60 px apart
        // reaching y = 600, then a lift at 100 ms, so 300 px in all.
        long start = SystemClock.uptimeMillis();
        login.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 5; i++) {
            login.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, 300, 300 + i * 60, 0));
        }
        login.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, 300, 600, 0));
        driver.settle();
        // The newest screen the app opened after the gesture is returned; the tests expect the
        // quick balance screen.
        return StartTest.last(driver.follow(1_000, 500));
    }

    /** The quick balances the login screen's pull-down shows after the app starts afresh. */
    public String balancesAfterARestart() throws Exception {
        // A new driver stands for the app started again, so the balances shown must come from what
        // the earlier run saved.
        driver = new AppDriver();
        Activity balances = pullDown(driver, LoginTest.loginScreen(driver));
        assertTrue(AppDriver.describe(balances), balances instanceof QuickBalanceActivity);
        return HomeTest.texts(balances);
    }

    @Test
    public void quickBalanceTurnedOnInSettingsShowsTheBalancesOnTheLoginScreensPullDown() throws Exception {
        Activity quickAccess = turnOn(driver);
        // HomeTest.texts joins the screen's texts with newlines, so the switch's row reads as its
        // label and then "On".
        assertTrue(HomeTest.texts(quickAccess), HomeTest.texts(quickAccess).contains("This Device\nOn\n"));
        String shown = balancesAfterARestart();
        assertTrue(shown, shown.contains("Everyday Checking ...4821\n$2,450.17\nRainy Day Savings ...9034\n$10,200.00\n"
                + "Auto Loan ...1177\n$8,731.55\n"));
    }

    @Test
    public void aNewAccountOrderIsSavedAndKeptAfterARestart() throws Exception {
        Activity sorting = StartTest.last(HomeTest.tap(driver, turnOn(driver), "Account Order"));
        assertTrue(sorting instanceof QuickBalanceSortingActivity);
        // Sorting mode is entered from the menu, and settling lays the rows out so their positions
        // can be read below.
        shadowOf(sorting).clickMenuItem(R.id.qb_start_sorting);
        driver.settle();
        RecyclerView list = sorting.findViewById(R.id.sorting_list);
        // A long press picks the first row up; it is then dragged down over the last one.
        View checking = list.getChildAt(0);
        // Child 2 is the third and last row of the three accounts.
        View last = list.getChildAt(2);
        long start = SystemClock.uptimeMillis();
        float x = checking.getWidth() / 2f;
        float y = checking.getTop() + checking.getHeight() / 2f;
        // The drop point lies three quarters of the way down the last row, past its middle, so the
        // picked row moves below it.
        float end = last.getTop() + last.getHeight() * 3 / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for a second of virtual time lets the press count as a long press that
        // picks the row up.
        driver.advance(1_000);
        // Ten moves 16 ms apart each cover a tenth of the way; at i = 5 the finger is halfway
        // between the start and the drop point. Idling the main looper between moves lets the list
        // react as it would frame by frame.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 1_000 + i * 16, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 1_200, MotionEvent.ACTION_UP, x, end, 0));
        // Time passes after the lift so the drop can complete before Done is pressed.
        driver.advance(1_000);
        shadowOf(sorting).clickMenuItem(R.id.qb_done_sorting);
        driver.settle();
        // The server now ranks savings first, because checking went from the top to the bottom.
        // Integer.valueOf(0).equals matches an Integer 0 only and gives false when qbOrder is
        // absent.
        assertEquals("sav-9034", server.bank.accounts.get("guid-jsmith").stream()
                .filter(a -> Integer.valueOf(0).equals(a.get("qbOrder"))).findFirst().get().get("accountId"));

        // After the restart the pull-down must show the new order: savings, auto loan, then
        // checking.
        String shown = balancesAfterARestart();
        assertTrue(shown, shown.contains("Rainy Day Savings ...9034\n$10,200.00\nAuto Loan ...1177\n$8,731.55\n"
                + "Everyday Checking ...4821\n$2,450.17\n"));
    }

    @Test
    public void theWidgetListsTheBalancesAfterItsUpdateAction() throws Exception {
        // Quick balance is turned on first so that the widget has balances to list.
        turnOn(driver);
        // The user puts the widget on the home screen and taps its refresh button.
        AppWidgetManager widgets = AppWidgetManager.getInstance(driver.app);
        ComponentName provider = new ComponentName(driver.app, QuickBalanceWidgetProvider.class);
        // Binds widget id 7 to the provider, as a home screen does when the user places the
        // widget.
        shadowOf(widgets).bindAppWidgetId(7, provider);
        // The home screen applies each update in a fresh host view, where the list takes its adapter.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        // An explicit update broadcast for id 7 runs the provider's update path for that one
        // widget.
        driver.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));
        driver.settle();
        shadowOf(widgets).getViewFor(7).findViewById(R.id.qb_widget_refresh).performClick();
        driver.settle();
        // The view is fetched again because each update builds a fresh host view, so the earlier
        // one is stale.
        View widget = shadowOf(widgets).getViewFor(7);
        assertTrue(((TextView) widget.findViewById(R.id.qb_widget_last_updated)).getText().toString().startsWith("Updated "));

        // The home screen fills the list, row by row, from the service the widget's list names (setRemoteAdapter).
        RemoteViewsAdapter adapter = ReflectionHelpers.getField(widget.findViewById(R.id.quick_balance_widget_list), "mRemoteAdapter");
        // The service is taken from the component in the list's intent, so the test reads
        // whichever service the widget declares.
        Intent list = adapter.getRemoteViewsServiceIntent();
        @SuppressWarnings("unchecked")
        Class<? extends RemoteViewsService> service = (Class<? extends RemoteViewsService>) Class.forName(list.getComponent().getClassName());
        // The factory is made the way the host makes it, with the same intent; onCreate runs
        // before getCount, as it would on the home screen.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(service, list).create().get().onGetViewFactory(list);
        rows.onCreate();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            RemoteViews row = rows.getViewAt(i);
            // Each row is inflated with no parent, and only its name and balance texts are read.
            View view = row.apply(driver.app, null);
            shown.append(((TextView) view.findViewById(R.id.qb_widget_account_name)).getText()).append(' ')
                    .append(((TextView) view.findViewById(R.id.qb_widget_account_balance)).getText()).append('\n');
        }
        // The widget's rows follow the same account order as the login screen.
        assertEquals("Everyday Checking ...4821 $2,450.17\nRainy Day Savings ...9034 $10,200.00\nAuto Loan ...1177 $8,731.55\n",
                shown.toString());
    }

    /** Settles until the app's work for the watch is done. */
    public void awaitWatch() throws Exception {
        // Up to 500 rounds: settle the main thread, then check every work item under the unique
        // name. The 20 ms sleep gives the work's own threads time to run. With no work queued, the
        // list is empty, done stays true, and the wait ends at once; after 500 rounds it simply
        // returns.
        for (int i = 0; i < 500; i++) {
            driver.settle();
            boolean done = true;
            for (WorkInfo work : WorkManager.getInstance(driver.app).getWorkInfosForUniqueWork("ping-wear-devices").get()) {
                done &= work.getState().isFinished();
            }
            if (done) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The last message the watch got: its path and the code it carries. */
    public static String lastMessage(Watch watch) {
        // Each recorded message is an array holding the path and then the payload bytes.
        Object[] message = watch.messages.get(watch.messages.size() - 1);
        // getInt reads the payload's first four bytes as a big-endian int, which is ByteBuffer's
        // default order.
        return message[0] + " " + ByteBuffer.wrap((byte[]) message[1]).getInt();
    }

    @Test
    public void theWatchGetsTheBalancesThroughTheWorkerUntilItsOptionIsTurnedOff() throws Exception {
        Watch watch = Watch.pair();
        Activity wear = StartTest.last(HomeTest.tap(driver, quickAccess(driver), "Android Wear"));
        // Flipping the Android Wear switch is what sends the watch its first setPermission
        // message.
        flip(driver, wear);
        awaitWatch();
        assertEquals("/setPermission 11", lastMessage(watch));

        // The request's payload is empty; the app answers with a data item, not a message.
        watch.send("/getBalance", new byte[0]);
        awaitWatch();
        // Data items are recorded as arrays holding the path and then the DataMap sent.
        Object[] item = watch.dataItems.get(watch.dataItems.size() - 1);
        assertEquals("/sendBalance", item[0]);
        StringBuilder accounts = new StringBuilder();
        for (DataMap account : ((DataMap) item[1]).getDataMapArrayList("accounts")) {
            accounts.append(account.getString("accountName")).append(' ').append(account.getString("balance")).append('\n');
        }
        assertEquals("Everyday Checking ...4821 $2,450.17\nRainy Day Savings ...9034 $10,200.00\nAuto Loan ...1177 $8,731.55\n",
                accounts.toString());

        // Asked at once for the balances and an account's transactions, the watch gets each under its path.
        watch.send("/getBalance", new byte[0]);
        watch.send("/getTransaction", "sav-9034".getBytes(StandardCharsets.UTF_8));
        awaitWatch();
        // A TreeMap sorts by path, so the result does not depend on which of the two items arrived
        // first.
        Map<String, String> sent = new TreeMap<>();
        for (Object[] each : watch.dataItems.subList(watch.dataItems.size() - 2, watch.dataItems.size())) {
            DataMap map = (DataMap) each[1];
            // A balance map holds "accounts"; any other map is read as one account's transactions.
            sent.put((String) each[0], map.containsKey("accounts") ? map.getDataMapArrayList("accounts").size() + " accounts"
                    : map.getString("accountId") + " " + map.getDataMapArrayList("transactions").size() + " transactions");
        }
        assertEquals("{/sendBalance=3 accounts, /sendTransaction=sav-9034 2 transactions}", sent.toString());

        // Turning the option off sends a different setPermission code.
        flip(driver, wear);
        awaitWatch();
        assertEquals("/setPermission 9", lastMessage(watch));
        // The count is kept so the check below can show that a balance request made while off adds
        // no data item.
        int items = watch.dataItems.size();
        watch.send("/getBalance", new byte[0]);
        awaitWatch();
        // The last message is unchanged too, so nothing at all was sent back.
        assertEquals("/setPermission 9", lastMessage(watch));
        assertEquals(items, watch.dataItems.size());
    }
}
