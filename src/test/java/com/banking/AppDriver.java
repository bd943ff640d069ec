package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import app.device.ConfigStore;
import app.device.DeviceCapabilities;
import app.device.ServiceLocator;
import app.registry.SessionState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Plays the part of Android for the app under Robolectric: opens the manifest's launcher activity,
 * runs the services and activities the app starts, lets the main thread's clock run, and says what
 * each screen shows.
 */
public final class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen in front, always the last entry of activities.
     */
    public Activity current;
    /**
     * The back stack, oldest first.
     */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Each start gets the next id, as Android gives them.
     */
    public int startId;
    /** Started services that have not stopped themselves yet. */
    public final List<Service> running = new ArrayList<>();

    public AppDriver() {
        // Every device has one; the app keys its stored user id to it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Its clock reads the real time, as a phone's does (Robolectric's starts in 1970).
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        // Each test starts the app's process afresh: no session, biometric controller, vault or open
        // database is left from an earlier test.
        SessionState.instance = null;
        com.banking.bankinglibrary.controller.IFSActivityController.selectedBottomNavId = 0;
        // The statics below would otherwise carry state from one test into the next. Private
        // fields are reached through reflection.
        com.alvetec.rdcframework.model.RDCDatabase.instance = null;
        ReflectionHelpers.setStaticField(app.fingerprint.FingerPrintController.class, "instance", null);
        // SecureVaultInitializer then makes fresh vault objects.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(vault.SecureVaultInitializer.class, "instances").clear();
        ReflectionHelpers.setStaticField(com.intuit.security.SecureVaultStore.class, "context", null);
        ReflectionHelpers.setStaticField(com.obvora.internal.PulsateProvider.class, "instance", null);
        com.banking.bankinglibrary.navigation.NavigationManager.reset();
        ConfigStore.cachedConfigJson = null;
        ServiceLocator.configurations.clear();
        DeviceCapabilities.hasTelephony = null;
        ReflectionHelpers.setStaticField(com.priverio.core.SensibillSDK.class, "state", com.priverio.core.CoreState.STOPPED);
        com.banking.bankinglibrary.controller.IFSActivityController.selectedBottomNavId = 0;
        com.banking.bankinglibrary.utils.QuickBalanceManager.instance = null;
        // WorkManager is then built again for this test's application.
        ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        // Android names the app's process after its package (the manifest names no other), and
        // WorkManager runs work only in that process.
        app.getApplicationInfo().processName = app.getPackageName();
        // Nor do an earlier test's screens live on in the receivers and listeners they registered.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Utils.sharedInstance = null;
        // Nor an event an earlier test left waiting on the app's event bus (a push tapped signed out).
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        IFSActivityController.handler = null;
    }

    /** Opens the activity the manifest names as launcher, as a user tapping the app icon. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Null, and so a failure on the next line, when the manifest names no launcher.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        open(main);
        settle();
        return current;
    }

    /**
     * Runs what is pending: started services, network threads and the main thread's queue. A task
     * handed to a network thread that has not begun yet is not counted as active, so quiet is only
     * believed after a few looks.
     */
    public void settle() throws Exception {
        // Every service run, the main thread and these threads are driven until five looks in a
        // row find nothing to do. There are at most 1000 rounds, so a loop that never ends still
        // returns.
        ThreadPoolExecutor network = (ThreadPoolExecutor) NetworkService.executor;
        int quiet = 0;
        for (int round = 0; round < 1000 && quiet < 5; round++) {
            boolean busy = false;
            Intent service;
            // Services are run before the main queue, since starting them can post work to it.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                busy = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // A network service stops itself once its answer is handled on the main thread; the
            // pool counts a task only once its thread runs it.
            running.removeIf(s -> shadowOf(s).isStoppedBySelf());
            // Calls through Retrofit (e.g. mobile cash) and quick balance calls run on their clients' own threads.
            if (network.getActiveCount() > 0 || !network.getQueue().isEmpty() || !running.isEmpty()
                    || com.banking.bankinglibrary.network.RetrofitFactory.client.dispatcher().runningCallsCount() > 0
                    || com.banking.apigeeconnectionmodule.api.ApigeeConnection.CLIENT.dispatcher().runningCallsCount() > 0) {
                // Gives the background threads time to deliver before the next look.
                Thread.sleep(10);
                busy = true;
            }
            // An answer posted after the idle above, or a service started by it, is run next.
            if (!shadowOf(Looper.getMainLooper()).isIdle() || shadowOf(app).peekNextStartedService() != null) {
                busy = true;
            }
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                // Five quiet rounds mean at least 50 ms without activity.
                Thread.sleep(10);
            }
        }
    }

    /** Lets the app's clock run on by this much, then settles. */
    public void advance(long millis) throws Exception {
        // Runs the main-thread tasks due within this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Opens the activity the app started last, if any; the screens that finished are closed. */
    public Activity next() throws Exception {
        // Null when the app started no activity since the last look.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The system's permission dialog is the test's to answer (onRequestPermissionsResult).
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        open(intent);
        settle();
        return current;
    }

    /** Runs the app for up to this long (in its own time), following each screen it opens. */
    public List<Activity> follow(long millis, long step) throws Exception {
        List<Activity> reached = new ArrayList<>();
        // Example: millis 3000 and step 1000 look at 0, 1000 and 2000 and advance three times. The
        // final look catches screens opened in the last step.
        for (long t = 0; t < millis; t += step) {
            Activity next;
            while ((next = next()) != null) {
                reached.add(next);
            }
            advance(step);
        }
        Activity next;
        while ((next = next()) != null) {
            reached.add(next);
        }
        return reached;
    }

    @SuppressWarnings("unchecked")
    public void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // Implicit intents are resolved against the manifest, as Android does.
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Finished screens are closed only after the new one is up, as Android stops the old
        // screen after the new one resumes. The loop runs backwards so remove(i) does not shift
        // entries not yet seen.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                activities.remove(i).pause().stop().destroy();
            }
        }
        activities.add(controller);
        current = controller.get();
    }

    /** The user presses Back on the screen in front, which has to finish; the one below comes back to the front. */
    public Activity back() throws Exception {
        Activity front = current;
        // Both down and up are sent because Activity acts on Back at key up.
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        if (!front.isFinishing()) {
            throw new AssertionError("Back was ignored on " + describe(front));
        }
        return finished();
    }

    /** The screens in front that finished close, with nothing after them: the one below comes back to the front. */
    public Activity finished() throws Exception {
        // The bottom screen always stays, so current is never empty.
        while (current.isFinishing() && activities.size() > 1) {
            activities.remove(activities.size() - 1).pause().stop().destroy();
            ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
            // The screen below was not paused when covered, so it is paused and then resumed to
            // get the onResume a returning screen gets.
            below.pause().resume();
            current = below.get();
            settle();
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    public void startService(Intent intent) throws Exception {
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // Flags 0 is a plain start.
        running.add(Robolectric.buildService(type, intent).create().startCommand(0, ++startId).get());
    }

    /** The texts of the dialog showing last, or null when none shows. */
    public static String dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        describe(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The screen's name and the texts it shows: labels, buttons, and the hints of empty fields. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static void describe(View view, StringBuilder out) {
        // Hidden and gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view.getClass().getSimpleName();
            if (text.getText().length() > 0) {
                // Typed text shows only as "(filled)", keeping entered values such as passwords
                // out of the output.
                out.append("   [").append(kind).append("] ").append(text instanceof EditText ? "(filled)" : text.getText()).append('\n');
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.append("   [").append(kind).append("] hint: ").append(text.getHint()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
