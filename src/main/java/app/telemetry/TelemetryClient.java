package app.telemetry;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.AppCenterService;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's crash and usage telemetry: starts the App Center services once per process and
 * keeps the custom properties sent with it.
 */
public final class TelemetryClient {
    private static TelemetryClient instance;

    /**
     * The application telemetry was started with; null until started.
     */
    public Application application;
    /**
     * Custom properties that describe this installation, e.g. the FI id.
     */
    public final Map<String, String> customProperties = new HashMap<>();

    public static synchronized TelemetryClient getInstance() {
        // Both methods lock the class, so two threads calling at once still get the same instance.
        if (instance == null) {
            instance = new TelemetryClient();
        }
        return instance;
    }

    /**
     * Starts the given App Center services for the application.
     */
    @SafeVarargs
    public final synchronized void start(Application application, Class<? extends AppCenterService>... services) {
        // A non-null application is what post reads as started.
        this.application = application;
        AppCenter.start(application, services);
    }

    /**
     * Runs the task once telemetry is started; otherwise runs the fallback, when given.
     */
    public synchronized void post(Runnable task, Runnable fallback) {
        // Tasks posted before start are not queued: only the fallback runs, and with no fallback
        // nothing runs.
        if (application != null) {
            task.run();
        } else if (fallback != null) {
            fallback.run();
        }
    }
}
