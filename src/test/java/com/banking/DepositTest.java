package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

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
import com.banking.bankinglibrary.activities.fragment.MiSnapWorkflowFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;

import app.device.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @Before
    public void deviceWithCamera() {
        shadowOf(driver.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** A photo of a check: light paper with dark lines, or as dark as a check in a dark room. */
    public static File photo(String name, boolean dark) throws Exception {
        BufferedImage image = new BufferedImage(900, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(dark ? new Color(0x202020) : new Color(0xE6EEE0));
        g.fillRect(0, 0, 900, 400);
        g.setColor(new Color(0x304060));
        for (int y = 80; y < 360; y += 70) {
            g.fillRect(40, y, 600 + name.length() * 10, 6);
        }
        g.dispose();
        File file = File.createTempFile(name, ".jpg");
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Signs jsmith in and opens mobile deposit from the app's navigation; returns the deposit screen. */
    public Activity depositScreen() throws Exception {
        Activity home = HomeTest.home(driver);
        ServiceLocator.putConfiguration(RDCConfiguration.class, new com.google.gson.Gson().fromJson(
                "{\"maxDepositAmount\":\"5000.00\",\"imageFormat\":\"JPEG\",\"compressionQuality\":\"0.9\"}", RDCConfiguration.class));
        home.startActivity(new Intent(home, RDCGetStartedActivity.class));
        Activity start = driver.next();
        assertTrue(start instanceof RDCGetStartedActivity);
        Activity deposit = StartTest.last(HomeTest.tap(driver, start, "Get Started"));
        assertTrue(deposit instanceof DepositCheckActivity);
        return deposit;
    }

    /** Takes a photo of one side through the camera and uses it; returns the screen the app comes back to. */
    public Activity capture(Activity deposit, int button, File photo) throws Exception {
        System.setProperty("camera.image", photo.getPath());
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        deposit.findViewById(button).performClick();
        driver.settle();
        Activity camera = driver.next();
        assertTrue(camera instanceof CameraActivity);
        // The capture tips and the endorsement reminder, the first time each shows.
        for (int i = 0; i < 2 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            android.app.Dialog tip = ShadowDialog.getLatestDialog();
            if (tip.findViewById(R.id.misnap_tutorial_ok_btn) != null) {
                tip.findViewById(R.id.misnap_tutorial_ok_btn).performClick();
            } else {
                ((AlertDialog) tip).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            driver.settle();
        }
        MiSnapWorkflowFragment workflow = (MiSnapWorkflowFragment) ((FragmentActivity) camera).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_rdccamera);
        // Manual capture: a tap on the screen focuses and takes the photo.
        workflow.rootView.performClick();
        driver.settle();
        Activity review = driver.next();
        assertTrue(AppDriver.describe(camera), review instanceof CheckImageDisplayActivity);
        Activity check = StartTest.last(HomeTest.tap(driver, review, "Use Photo"));
        assertTrue(check instanceof AlvetecImageProcessingActivity);
        assertTrue(check.isFinishing());
        return driver.back();
    }

    @Test
    public void aCheckOf12050WithBothSidesIsDepositedAndConfirmed() throws Exception {
        Activity deposit = depositScreen();
        HomeTest.tap(driver, deposit, "Choose an account");
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(accounts).clickOnItem(0);
        ((EditText) deposit.findViewById(R.id.rdc_amount_field)).setText("120.50");
        capture(deposit, R.id.rdc_front_capture, photo("front", false));
        capture(deposit, R.id.rdc_back_capture, photo("back", false));
        assertTrue(HomeTest.texts(deposit), HomeTest.texts(deposit).contains("Photo taken"));

        List<Activity> after = HomeTest.tap(driver, deposit, "Deposit Check");
        Activity confirmation = StartTest.last(after);
        assertTrue(HomeTest.texts(deposit), confirmation instanceof CheckDepositConfirmationActivity);
        assertTrue(HomeTest.texts(confirmation), HomeTest.texts(confirmation).contains("$120.50"));
        List<Map<String, Object>> held = server.rdc.rules.deposits.get("guid-jsmith");
        assertEquals(2, held.size());
        assertEquals("120.50", ((Map<?, ?>) held.get(1).get("submittedAmount")).get("amount"));
    }
}
