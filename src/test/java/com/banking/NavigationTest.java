package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bottom navigation, the More page and a section's landing page (signed out, the More link: WebTest). */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {

    /** Picks the bottom navigation tab with this title; returns the screen the app opens. */
    public static Activity tab(AppDriver driver, Activity screen, String title) throws Exception {
        BottomNavigationView tabs = screen.findViewById(R.id.bottom_nav_include);
        Menu menu = tabs.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // getTitle returns a CharSequence, so contentEquals compares by content where equals
            // on a String would not.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                // An unknown title selects nothing and throws nothing; the method still settles
                // and returns whatever screen follows.
                tabs.setSelectedItemId(menu.getItem(i).getItemId());
            }
        }
        driver.settle();
        return StartTest.last(driver.follow(1_000, 500));
    }

    /** Scrolls the More page's list until the entry with this text shows and taps it; returns the screen it opens. */
    public static Activity entry(AppDriver driver, Activity more, String text) throws Exception {
        RecyclerView list = more.findViewById(R.id.more_options_list);
        // The loop stops once the text is found or every adapter position has been scrolled to; if
        // it never appears, the tap is still attempted.
        for (int i = 0; HomeTest.find(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            // Settling after each scroll lets the list lay out the new rows before the next find.
            list.scrollToPosition(i);
            driver.settle();
        }
        return StartTest.last(HomeTest.tap(driver, more, text));
    }

    @Test
    public void theMoreTabListsTheUsersEntriesInTwoColumnsAndEachOpens() throws Exception {
        Activity home = HomeTest.home(driver);
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.bottom_nav_include)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.size(); i++) {
            titles.append(tabs.getItem(i).getTitle()).append('|');
        }
        assertEquals("Accounts|Transfers|Bill Pay|Deposit|More|", titles.toString());

        Activity more = tab(driver, home, "More");
        assertTrue(more instanceof MoreOptionsActivity);
        String page = HomeTest.texts(more);
        assertTrue(page, page.contains("Manage\nSettings\nUser Access\nApprovals\nQuick Balance\nMessages\n"));
        // Headers, the only entry of a section and the entries of an untitled one take both columns.
        RecyclerView list = more.findViewById(R.id.more_options_list);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // 2 takes the full width of the two columns and 1 takes half. Positions 1 to 4 fill two
        // rows of two; positions 0 and 5 to 7 each take a whole row.
        int[] expected = {2, 1, 1, 1, 1, 2, 2, 2};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("row " + i, expected[i], spans.getSpanSize(i));
        }

        // Below them, the menu grid's tiles of the app's features, three a row (Send Money too, P2P being on); each opens its screen.
        android.widget.GridView grid = more.findViewById(R.id.logingrid);
        // Six tiles: the four tapped below, plus Send Money and Contact Us.
        assertEquals(6, grid.getCount());
        assertTrue(page, page.contains("Accounts\nTransfers\nBill Pay\nDeposit\nSend Money\nContact Us\n"));
        // opens and tiles are parallel arrays, so an index in one must name the same tile in the
        // other. Send Money is counted but never tapped.
        Class<?>[] opens = {AccountDetailActivity.class, TransferActivity.class, BillPayActivity.class, RDCGetStartedActivity.class};
        String[] tiles = {"Accounts", "Transfers", "Bill Pay", "Deposit"};
        for (int i = 0; i < tiles.length; i++) {
            // Every click goes to the More page's grid view, which stays held here while the
            // opened screens come and go.
            HomeTest.find(grid, tiles[i]).performClick();
            driver.settle();
            assertTrue(tiles[i], opens[i].isInstance(StartTest.last(driver.follow(1_000, 500))));
        }
        // Contact Us opens the bank's page of that name.
        HomeTest.find(grid, "Contact Us").performClick();
        driver.settle();
        Activity contacts = StartTest.last(driver.follow(1_000, 500));
        assertTrue(AppDriver.describe(contacts), HomeTest.texts(contacts).contains("Contact Us\nCall us at 800-555-0100 or email support@bank.example.\nLocations\n"));

        // entry scrolls the More list first, because these entries may lie below the visible rows.
        assertTrue(entry(driver, more, "Messages") instanceof MessagesActivity);
        Activity help = entry(driver, more, "Help & Support");
        String landing = HomeTest.texts(help);
        assertTrue(landing, landing.contains("Help & Support\nFind a branch or read the bank's messages.\nLocations\nMessages\n"));
        assertTrue(StartTest.last(HomeTest.tap(driver, help, "Locations")) instanceof LocationActivity);
    }
}
