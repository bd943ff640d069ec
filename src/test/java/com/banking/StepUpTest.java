/*
 * Reaches the step-up screen from the last entry of the More page, then plays the bank page by
 * hand: it fetches the page with the headers the web view was given, submits a wrong and then a
 * right password, and feeds the callback URL to the app's web view client. The second test leaves
 * the screen through the toolbar's Up button and then, after reopening it from the same More
 * activity, through its logout icon.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.fragment.StepUpAuthenticationFragment;

import app.registry.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Step-up authentication behind an SSO entry of the More page: the bank's page asks for the
 * password again, and its callback takes the user back on. As in WebFlowsTest, the test does the
 * web view's part (fetching the page with the app's headers, submitting its form).
 */
@RunWith(RobolectricTestRunner.class)
public class StepUpTest extends AppTest {

    /** Signs jsmith in and opens the More page. */
    Activity more() throws Exception {
        return NavigationTest.tab(driver, HomeTest.home(driver), "More");
    }

    /** Taps the SSO entry at the end of the More page. */
    Activity stepUp(Activity more) throws Exception {
        RecyclerView list = more.findViewById(R.id.more_options_list);
        // A recycler view lays out only rows near its scroll position, so the list is scrolled to
        // its last entry and settled before the entry is tapped by its text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        driver.settle();
        Activity stepUp = StartTest.last(HomeTest.tap(driver, more, "Statements"));
        assertTrue(AppDriver.describe(stepUp), stepUp instanceof StepUpAuthenticationActivity);
        assertEquals("Statements", ((TextView) stepUp.findViewById(R.id.toolbar_title)).getText().toString());
        return stepUp;
    }

    @Test
    public void theBanksPageConfirmsThePasswordAndTheUserGoesOn() throws Exception {
        Activity stepUp = stepUp(more());
        // The fragment's webView field gives the shadow whose last URL and headers are what a real
        // web view would have fetched.
        StepUpAuthenticationFragment fragment = (StepUpAuthenticationFragment) WebFlowsTest.fragment(stepUp, R.id.fragment_step_up_authentication_id);
        ShadowWebView web = shadowOf(fragment.webView);
        assertEquals("http://localhost:8899/sso/step-up", web.getLastLoadedUrl());

        WebFlowsTest.Page page = WebFlowsTest.Page.get(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders());
        // The answer to a wrong password is again a page with the form, so the second submit posts
        // from it.
        WebFlowsTest.Page wrong = page.submit(WebFlowsTest.map("password", "Winter2026!"));
        assertTrue(wrong.html, wrong.html.contains("The password is not correct."));
        WebFlowsTest.Page done = wrong.submit(WebFlowsTest.map("password", "Summer2026!"));
        assertEquals("cma://step-up/success", done.callback());
        // Reads the steppedUp flag of the first session the bank holds, which is set once the
        // right password is posted.
        assertTrue(server.bank.sessions.values().iterator().next().steppedUp);

        // true means the client handled the callback itself instead of letting the web view load
        // it; the screen then finishes back to More, still signed in.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, done.callback()));
        assertTrue(stepUp.isFinishing());
        assertTrue(driver.finished() instanceof MoreOptionsActivity);
        assertTrue(SessionState.getInstance().loggedIn);
    }

    @Test
    public void theToolbarsUpGoesBackAndItsLogoutSignsOut() throws Exception {
        Activity more = more();
        Activity stepUp = stepUp(more);
        Toolbar toolbar = stepUp.findViewById(R.id.sso_toolbar);
        // Clicks every ImageButton child of the toolbar; the Up arrow is one, and any other image
        // button there would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(stepUp.isFinishing());
        // The screen the driver reports after the finish is the very More instance, not a new one.
        assertEquals(more, driver.finished());

        // More is current again, so the same instance opens the step-up screen a second time.
        stepUp = stepUp(more);
        stepUp.findViewById(R.id.logout_icon).performClick();
        driver.settle();
        // The newest screen followed after logout must be the login screen, and the session must
        // be signed out.
        assertTrue(StartTest.last(driver.follow(1_000, 500)) instanceof LoginActivity);
        assertFalse(SessionState.getInstance().loggedIn);
    }
}
