/*
 * Tests mobile check deposit end to end: reaching the deposit screen, capturing each side of a
 * check, submitting, and reading the confirmation and the history. Check photos are drawn in
 * memory and written as JPEG files, so each test picks how bright a side is, and the path reaches
 * the camera through the camera.image system property. capture walks through the camera screen,
 * its tip dialogs, the review and the processing screen, then returns to the deposit screen;
 * accountAndAmount and submit fill in and send the form. Assertions pair what the screens show
 * with the deposits the bank server's rules hold for jsmith's id, which start with one past
 * deposit.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AlvetecImageProcessingActivity;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.RDCHistoryDetailActivity;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.activities.fragment.MiSnapWorkflowFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Mobile check deposit: a deposit with front and back captured through the camera, the history, the rules. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest extends AppTest {

    /**
     * Runs before each test so the deposit flow sees a camera; the test for a device without one
     * switches the feature off again.
     */
    @Before
    public void deviceWithCamera() {
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** A photo of a check: light paper with dark lines, or as dark as a check in a dark room. */
    public static File photo(String name, boolean dark) throws Exception {
        // The image is 900 by 400; the background is near black when dark and a light tint
        // otherwise, and that is what decides whether a side passes the brightness check in the
        // rules test.
        BufferedImage image = new BufferedImage(900, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(dark ? new Color(0x202020) : new Color(0xE6EEE0));
        g.fillRect(0, 0, 900, 400);
        g.setColor(new Color(0x304060));
        // Four lines, at y 80, 150, 220 and 290, each 6 pixels high; their width grows with the
        // name, so "front" gives 600 + 5 * 10 = 650 pixels and photos with different names differ.
        for (int y = 80; y < 360; y += 70) {
            g.fillRect(40, y, 600 + name.length() * 10, 6);
        }
        g.dispose();
        // The name is the temp file's prefix, so it needs at least three characters or
        // createTempFile throws; the file is deleted when the JVM exits.
        File file = File.createTempFile(name, ".jpg");
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Signs jsmith in and opens mobile deposit from the app's navigation; returns the deposit screen. */
    public Activity depositScreen() throws Exception {
        // Get Started on the start screen opens the form; startScreen does the signing in through
        // HomeTest.home.
        Activity deposit = StartTest.last(HomeTest.tap(driver, startScreen(), "Get Started"));
        assertTrue(deposit instanceof DepositCheckActivity);
        return deposit;
    }

    /** Signs jsmith in and opens mobile deposit from the bottom navigation; returns its start screen. */
    public Activity startScreen() throws Exception {
        Activity start = NavigationTest.tab(driver, HomeTest.home(driver), "Deposit");
        assertTrue(start instanceof RDCGetStartedActivity);
        return start;
    }

    /** Takes a photo of one side through the camera and uses it; returns the screen the app comes back to. */
    public Activity capture(Activity deposit, int button, File photo) throws Exception {
        // Points camera.image at the photo before the camera opens, and grants the camera
        // permission so no permission request comes between the tap and the capture.
        System.setProperty("camera.image", photo.getPath());
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        // Counts the dialogs already shown, so the loop below reads only the tips this capture
        // opens.
        int shown = ShadowDialog.getShownDialogs().size();
        deposit.findViewById(button).performClick();
        driver.settle();
        Activity camera = driver.next();
        assertTrue(camera instanceof CameraActivity);
        // Each side is taken once a test, so the first time's tip shows before the photo: the capture
        // tip for the front, the endorsement reminder for the back. Each is read, then closed with its OK.
        StringBuilder tips = new StringBuilder();
        // Size is read again on each pass, so a dialog that appears after closing another is
        // handled too; a tip with the tutorial OK button is closed through it, any other is
        // treated as an AlertDialog and closed with its positive button, settling after each.
        for (int i = shown; i < ShadowDialog.getShownDialogs().size(); i++, driver.settle()) {
            android.app.Dialog tip = ShadowDialog.getShownDialogs().get(i);
            AppDriver.describe(tip.getWindow().getDecorView(), tips);
            if (tip.findViewById(R.id.misnap_tutorial_ok_btn) != null) {
                tip.findViewById(R.id.misnap_tutorial_ok_btn).performClick();
            } else {
                ((AlertDialog) tip).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // The collected text must be exactly one tip and its OK; before comparing, the regex
        // removes leading spaces and a bracketed word at the start of each line.
        String expected = button == R.id.rdc_front_capture
                ? "Place the check on a dark, plain surface in good light, fit it inside the frame and tap the screen to take the photo.\nOK\n"
                : "Remember to sign the back of the check and write:\nFor mobile deposit only at Bank\nOK\n";
        assertEquals(expected, tips.toString().replaceAll("(?m)^ *\\[\\w+\\] ", ""));
        // The workflow fragment inside the camera screen is looked up to reach its root view,
        // whose tap takes the photo.
        MiSnapWorkflowFragment workflow = (MiSnapWorkflowFragment) ((FragmentActivity) camera).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_rdccamera);
        // Manual capture: a tap on the screen focuses and takes the photo.
        workflow.rootView.performClick();
        // The tap takes the photo, and the next screen must be the review.
        driver.settle();
        Activity review = driver.next();
        assertTrue(AppDriver.describe(camera), review instanceof CheckImageDisplayActivity);
        // Use Photo opens the processing screen, which is already finishing when returned;
        // driver.finished then gives the screen the app comes back to.
        Activity check = StartTest.last(HomeTest.tap(driver, review, "Use Photo"));
        assertTrue(check instanceof AlvetecImageProcessingActivity);
        assertTrue(check.isFinishing());
        return driver.finished();
    }

    /** Chooses the first account the deposit screen offers and types the amount. */
    public void accountAndAmount(Activity deposit, String amount) throws Exception {
        // Opens the account picker and clicks its first item, so the account chosen is whichever
        // the dialog lists first.
        HomeTest.tap(driver, deposit, "Choose an account");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ((EditText) deposit.findViewById(R.id.rdc_amount_field)).setText(amount);
    }

    /** Taps Deposit Check; returns the screens the app then opens, or the message it shows. */
    public String submit(Activity deposit) throws Exception {
        List<Activity> after = HomeTest.tap(driver, deposit, "Deposit Check");
        // An empty list means no screen opened, so the form's message is read from the dialog;
        // otherwise the last screen opened is described.
        return after.isEmpty() ? AppDriver.dialog() : AppDriver.describe(StartTest.last(after));
    }

    /**
     * A check with both sides taken goes through to the confirmation; the bank then holds two
     * deposits for jsmith, the one already there and the new one at index 1.
     */
    @Test
    public void aCheckOf12050WithBothSidesIsDepositedConfirmedAndListed() throws Exception {
        Activity deposit = depositScreen();
        accountAndAmount(deposit, "120.50");
        capture(deposit, R.id.rdc_front_capture, photo("front", false));
        capture(deposit, R.id.rdc_back_capture, photo("back", false));
        assertEquals("Photo taken", text(deposit, R.id.rdc_front_status));
        assertEquals("Photo taken", text(deposit, R.id.rdc_back_status));

        String confirmation = submit(deposit);
        assertTrue(confirmation, confirmation.startsWith("== CheckDepositConfirmationActivity"));
        assertTrue(confirmation, confirmation.contains("$120.50") && confirmation.contains("Everyday Checking ...4821")
                && confirmation.contains("Submitted"));
        List<Map<String, Object>> held = server.rdc.rules.deposits.get("guid-jsmith");
        assertEquals(2, held.size());
        // The amount is stored as the string "120.50" inside the submittedAmount map, and the
        // account as its id.
        assertEquals("120.50", ((Map<?, ?>) held.get(1).get("submittedAmount")).get("amount"));
        assertEquals("chk-4821", held.get(1).get("accountId"));

        HomeTest.tap(driver, driver.current, "Done");
        // After Done the form is reset, so the front status shows its untaken text again.
        deposit = driver.finished();
        assertEquals("Tap to take a photo", text(deposit, R.id.rdc_front_status));
        ((ViewPager) deposit.findViewById(R.id.check_deposit_view_pager)).setCurrentItem(1);
        driver.settle();
        String history = HomeTest.texts(deposit);
        // The second page of the pager is the history; the new deposit must appear above the older
        // $75.00 one.
        assertTrue(history, history.indexOf("$120.50") >= 0 && history.indexOf("$120.50") < history.indexOf("$75.00"));
    }

    /**
     * The history holds the one past deposit; its detail shows the amount, date and status, and
     * the back image opens the full view.
     */
    @Test
    public void theHistoryListsPastDepositsAndOneOpensWithItsImagesInFull() throws Exception {
        Activity deposit = depositScreen();
        ((ViewPager) deposit.findViewById(R.id.check_deposit_view_pager)).setCurrentItem(1);
        driver.settle();
        ListView list = deposit.findViewById(R.id.list_check_history);
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = driver.next();
        assertTrue(detail instanceof RDCHistoryDetailActivity);
        String shown = HomeTest.texts(detail);
        assertTrue(shown, shown.contains("$75.00") && shown.contains("May 12, 2026") && shown.contains("Accepted"));
        ImageView back = detail.findViewById(R.id.rdc_detail_back_image);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        Activity full = driver.next();
        assertTrue(full instanceof RDCHistoryDetailFullImageActivity);
        assertTrue(HomeTest.texts(full), HomeTest.texts(full).contains("$75.00 | Posted May 12"));
        // The full view opens on the back, so the back button is disabled; tapping front disables
        // the front button in turn, and an image is drawn.
        assertFalse("the back shows", full.findViewById(R.id.rdc_back_button).isEnabled());
        full.findViewById(R.id.rdc_front_button).performClick();
        assertFalse("the front shows", full.findViewById(R.id.rdc_front_button).isEnabled());
        assertTrue(((ImageView) full.findViewById(R.id.Img_checkImage_detail)).getDrawable() != null);
    }

    /**
     * Submit reports each missing piece in turn: account, then amount, then photos, then image
     * quality; none of these attempts reaches the bank, which still holds only its one deposit.
     */
    @Test
    public void anAccountAnAmountWithinTheLimitAndTwoGoodImagesAreAskedFor() throws Exception {
        Activity deposit = depositScreen();
        assertTrue(submit(deposit).contains("Please choose the account to deposit the check into."));
        accountAndAmount(deposit, "");
        assertTrue(submit(deposit).contains("Please enter the amount of the check."));
        // A lone "." is not an amount yet: it is asked for the same way.
        ((EditText) deposit.findViewById(R.id.rdc_amount_field)).setText(".");
        assertTrue(submit(deposit).contains("Please enter the amount of the check."));
        // A cent over the bank's limit is refused as it is typed: a warning, and the amount is reset.
        ((EditText) deposit.findViewById(R.id.rdc_amount_field)).setText("5000.01");
        assertEquals("The amount is more than the most you can deposit.", ShadowToast.getTextOfLatestToast());
        // The over-limit amount resets the field to 0.00, so 4999.99, one cent under 5000.00, is
        // typed next.
        assertEquals("0.00", ((EditText) deposit.findViewById(R.id.rdc_amount_field)).getText().toString());
        ((EditText) deposit.findViewById(R.id.rdc_amount_field)).setText("4999.99");
        assertTrue(submit(deposit).contains("Please take photos of the front and the back of the check."));
        // Only the front is dark; its status shows the problem straight after capture, and submit
        // repeats it.
        capture(deposit, R.id.rdc_front_capture, photo("front", true));
        capture(deposit, R.id.rdc_back_capture, photo("back", false));
        assertEquals("The image is too dark. Retake the photo in better light.", text(deposit, R.id.rdc_front_status));
        assertTrue(submit(deposit).contains("The image is too dark. Retake the photo in better light."));
        assertEquals(1, server.rdc.rules.deposits.get("guid-jsmith").size());
    }

    /**
     * The camera permission is not granted here, so the camera screen asks for it; a denial shows
     * the settings dialog, and its negative button closes the camera screen.
     */
    @Test
    public void aDeniedCameraPermissionShowsTheSettingsDialog() throws Exception {
        Activity deposit = depositScreen();
        deposit.findViewById(R.id.rdc_front_capture).performClick();
        driver.settle();
        Activity camera = driver.next();
        assertTrue(camera instanceof CameraActivity);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Calls the permission callback directly with the request's own code and permission, as
        // the system would after a refusal.
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        String dialog = AppDriver.dialog();
        assertTrue(dialog, dialog.contains("Camera access") && dialog.contains("allow it in the app's settings"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void withoutACameraMobileDepositIsUnavailableAndOffersTheBanksContacts() throws Exception {
        // Overrides the camera feature that the Before method turned on.
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        Activity start = startScreen();
        String shown = HomeTest.texts(start);
        // The device has no telephony either: the bank's number shows instead of a call button.
        assertTrue(shown, shown.contains("Mobile Deposit is unavailable on this device") && shown.contains("8005550100")
                && shown.contains("Email Us"));
    }

    /**
     * Only the front is captured before the app is started again; afterwards the front still reads
     * as taken and the back as untaken, so the capture was kept on the device.
     */
    @Test
    public void theDepositDatabaseKeepsACapturedSideAcrossARestart() throws Exception {
        capture(depositScreen(), R.id.rdc_front_capture, photo("front", false));
        // A fresh AppDriver starts the app again, and depositScreen then signs in anew.
        driver = new AppDriver();
        Activity deposit = depositScreen();
        assertEquals("Photo taken", text(deposit, R.id.rdc_front_status));
        assertEquals("Tap to take a photo", text(deposit, R.id.rdc_back_status));
    }

    /**
     * newpayer starts with no deposits: the history shows the empty message, and after the first
     * deposit is confirmed it is listed there.
     */
    @Test
    public void aFirstDepositIsConfirmedAsADepositAndListedInTheHistory() throws Exception {
        Activity home = StartTest.last(LoginTest.signIn(driver, LoginTest.loginScreen(driver), "newpayer", "Summer2026!"));
        Activity deposit = StartTest.last(HomeTest.tap(driver, NavigationTest.tab(driver, home, "Deposit"), "Get Started"));
        ViewPager tabs = deposit.findViewById(R.id.check_deposit_view_pager);
        tabs.setCurrentItem(1);
        driver.settle();
        assertTrue(HomeTest.texts(deposit), HomeTest.texts(deposit).contains("You have no mobile deposits yet."));
        tabs.setCurrentItem(0);
        accountAndAmount(deposit, "63.40");
        capture(deposit, R.id.rdc_front_capture, photo("first front", false));
        capture(deposit, R.id.rdc_back_capture, photo("first back", false));
        String confirmation = submit(deposit);
        // The confirmation is for a deposit, so it must not mention Transfer.
        assertTrue(confirmation, confirmation.contains("Confirmation") && !confirmation.contains("Transfer"));

        HomeTest.tap(driver, driver.current, "Done");
        // Here the deposit screen is reached by going back, not through driver.finished as in the
        // first test.
        deposit = driver.back();
        ((ViewPager) deposit.findViewById(R.id.check_deposit_view_pager)).setCurrentItem(1);
        driver.settle();
        String history = HomeTest.texts(deposit);
        assertTrue(history, history.contains("$63.40") && !history.contains("You have no mobile deposits yet."));
    }

    /**
     * Reads a TextView's current text; a view of another type throws ClassCastException, and a
     * missing id gives a NullPointerException.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
