/*
 * Runs three web-based sign-in flows end to end: the app opens a page in its web view, the test
 * fetches or posts that page itself through Page, submits the form and passes the finished page's
 * callback link to the app's web view client. reach drives the app on the system clock until an
 * expected screen appears. PostingWebView records postUrl calls so the posted body can be
 * replayed. Each test checks the server's users and sessions as well as the screen reached.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;
import com.banking.bankinglibrary.activities.fragment.AdaptiveConversionFragment;
import com.banking.bankinglibrary.activities.fragment.ForgotPasswordFragment;
import com.banking.bankinglibrary.activities.fragment.RegistrationFragment;

import app.registry.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web flows: forgot password, enrolment and adaptive conversion. Under Robolectric a web view
 * neither loads pages nor runs their script, so the test does the web view's part: it fetches the
 * page the app asked for from the bank server stand-in, submits its form as the user would, and
 * hands the callback URL the finished page navigates to to the app's own web view client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebFlowsTest.PostingWebView.class)
public class WebFlowsTest extends AppTest {
    @Test
    public void forgotPasswordSetsTemporaryCredentialsAndTheAppSignsInWithThem() throws Exception {
        // loginScreen launches and waits for the login screen before the forgot link is tapped.
        loginScreen().findViewById(R.id.forgot_login_btn).performClick();
        Activity forgot = reach(ForgotPasswordActivity.class);
        ForgotPasswordFragment fragment = (ForgotPasswordFragment) fragment(forgot, R.id.forgot_password_fragment);
        ShadowWebView web = shadowOf(fragment.webView);

        // The headers the app gave its web view are sent with the fetch, as the web view would
        // send them.
        Page done = Page.get(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders())
                .submit(map("userId", "lockeduser", "email", "lockeduser@mail.example"));
        // The server gives lockeduser a new password; the callback must carry the user id and that
        // password joined by an ampersand.
        String temporary = server.bank.user("lockeduser").password;
        assertNotEquals("Summer2026!", temporary);
        assertEquals("cma://forgot-password/success=lockeduser&" + temporary, done.callback());

        // The client takes the link, and the app signs in with the credentials carried in it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, done.callback()));
        reach(AccountDetailActivity.class);
        assertTrue(SessionState.getInstance().loggedIn);
        assertEquals("guid-lockeduser", SessionState.getInstance().userId);
        // Exactly one server session shows the app signed in once with the handed-over
        // credentials.
        assertEquals("one sign-in for the credentials handed over", 1, server.bank.sessions.size());
    }

    @Test
    public void enrolmentCreatesTheUserAndSignsThemIn() throws Exception {
        loginScreen().findViewById(R.id.sign_up_link).performClick();
        Activity registration = reach(RegistrationActivity.class);
        RegistrationFragment fragment = (RegistrationFragment) fragment(registration, R.id.registration_fragment);
        ShadowWebView web = shadowOf(fragment.webView);
        // The page is asked for with source=android in its query and is fetched without extra
        // headers.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("source=android"));

        Page done = Page.get(web.getLastLoadedUrl(), Collections.emptyMap()).submit(map("userId", "newuser1",
                "password", "Spring2026x", "confirmPassword", "Spring2026x", "email", "newuser1@mail.example"));
        // The callback carries the new user id and password in its path; the server already marks
        // the user ACTIVE.
        assertEquals("webbridge://showMFA/newuser1/Spring2026x", done.callback());
        assertEquals("ACTIVE", server.bank.user("newuser1").status);

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, done.callback()));
        reach(AccountDetailActivity.class);
        assertEquals("guid-newuser1", SessionState.getInstance().userId);
    }

    @Test
    public void legacyUserConvertsTheSignInDetailsAndGoesOnToTheSecondFactor() throws Exception {
        loginScreen();
        signIn("legacyuser", "oldpass");
        Activity conversion = reach(AdaptiveConversionActivity.class);
        AdaptiveConversionFragment fragment = (AdaptiveConversionFragment) fragment(conversion, R.id.adaptive_conversion_fragment);
        // The fragment posts instead of loading, so its shadow is taken as PostingWebView to read
        // what was posted.
        PostingWebView web = (PostingWebView) org.robolectric.shadow.api.Shadow.extract(fragment.webView);
        assertEquals("http://localhost:8899/adaptive-conversion", web.postedUrl);
        String posted = new String(web.postedData, StandardCharsets.UTF_8);
        // The body starts with the old credentials; the fields after the trailing ampersand are
        // replayed unchanged.
        assertTrue(posted, posted.startsWith("userid=legacyuser&password=oldpass&"));

        // Page.post replays the app's body to get the conversion form, which is then submitted
        // with the new details.
        Page done = Page.post(web.postedUrl, posted)
                .submit(map("newUserId", "newlegacy", "newPassword", "Autumn2026x", "confirmPassword", "Autumn2026x"));
        assertEquals("cma://usp-adaptive-conversion/success=newlegacy&Autumn2026x", done.callback());
        // Conversion replaces the old user: legacyuser is gone and newlegacy is ACTIVE.
        assertNull(server.bank.user("legacyuser"));
        assertEquals("ACTIVE", server.bank.user("newlegacy").status);

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, done.callback()));
        // Conversion goes on to the second-factor screen rather than to the accounts.
        reach(MFAConfirmIdActivity.class);
    }

    /** Opens the app from the launcher and waits for the login screen. */
    Activity loginScreen() throws Exception {
        driver.launch();
        return reach(LoginActivity.class);
    }

    /** Types the credentials on the login screen and taps Log In. */
    void signIn(String userId, String password) {
        ((EditText) driver.current.findViewById(R.id.Edt_UserId)).setText(userId);
        ((EditText) driver.current.findViewById(R.id.Edt_Password)).setText(password);
        // Only taps; the caller runs reach so the sign-in can proceed.
        driver.current.findViewById(R.id.Btn_Login).performClick();
    }

    /**
     * Runs the app until it opens a screen of this type. The splash screen's wait is counted in
     * real time and the server answers in real time, so this waits up to 20 s of it.
     */
    Activity reach(Class<? extends Activity> type) throws Exception {
        // The loop runs at least once, so even a screen already current needs one follow call
        // before it is returned.
        long end = System.currentTimeMillis() + 20_000;
        do {
            driver.follow(500, 500);
            // driver.current is checked after each follow; a type that never appears fails after
            // the deadline, naming the screen actually shown.
            if (type.isInstance(driver.current)) {
                return driver.current;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("expected " + type.getSimpleName() + ", the app shows " + AppDriver.describe(driver.current));
    }

    static Fragment fragment(Activity activity, int id) {
        // Casts to FragmentActivity, so a plain Activity throws ClassCastException; gives null
        // when no fragment has that id.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Takes arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, a repeated key keeps the later value, and
     * LinkedHashMap keeps the given order for the form body.
     */
    static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The web view's part: a page from the server, its form and its callback link. */
    static final class Page {
        final String url;
        final String html;

        Page(String url, String html) {
            this.url = url;
            this.html = html;
        }

        /**
         * Plain GET with the given headers copied onto the request; the URL is kept as the base
         * for the page's form action.
         */
        static Page get(String url, Map<String, String> headers) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            return new Page(url, read(connection));
        }

        /**
         * Posts the body form-encoded, as a browser submits a form; the output stream is closed
         * before the answer is read.
         */
        static Page post(String url, String body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new Page(url, read(connection));
        }

        /** Fills the form's fields (keeping the hidden ones) and submits it. */
        Page submit(Map<String, String> values) throws IOException {
            // Takes the first form tag's action attribute; a page without one fails with its HTML
            // as the message.
            Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
            assertTrue(html, action.find());
            Map<String, String> fields = new LinkedHashMap<>();
            // Only inputs whose name comes before value in the tag are picked up, and a later
            // input with the same name overwrites an earlier one.
            Matcher input = Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(html);
            while (input.find()) {
                fields.put(input.group(1), unescape(input.group(2)));
            }
            // Given values override the page's values, and new names go after them in insertion
            // order.
            fields.putAll(values);
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Each name and value is URL-encoded as UTF-8 and pairs are joined with &, e.g.
                // {userId=a b, x=1} gives userId=a+b&x=1.
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            // The action is resolved against the page URL: on a page at /a/b an action c posts to
            // /a/c.
            return post(new URL(new URL(url), action.group(1)).toString(), body.toString());
        }

        /** Where the finished page sends the web view. */
        String callback() {
            // Requires id="next" immediately followed by href; a page with another attribute order
            // or no such link fails with its HTML.
            Matcher next = Pattern.compile("id=\"next\" href=\"([^\"]*)\"").matcher(html);
            assertTrue(html, next.find());
            return unescape(next.group(1));
        }

        static String read(HttpURLConnection connection) throws IOException {
            // Any status but 200 fails here, before the body is read.
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        static String unescape(String text) {
            // &amp; is replaced last so each entity is decoded only once: &amp;lt; becomes &lt;,
            // not <.
            return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        }
    }

    /** Records what the app posts from a web view; the view's URL is then the posted page's. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Null until the app calls postUrl; afterwards the URL and body of the most recent post.
         */
        public String postedUrl;
        public byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Records only and loads nothing, so the test replays the post itself.
            postedUrl = url;
            postedData = postData;
        }

        @Override
        @Implementation
        protected String getUrl() {
            String url = super.getUrl();
            // Falls back to the posted URL when nothing was loaded, so app code reading getUrl
            // after postUrl sees that page.
            return url != null ? url : postedUrl;
        }
    }
}
