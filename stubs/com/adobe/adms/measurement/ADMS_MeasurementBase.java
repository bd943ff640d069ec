// Stand-in for the measurement object of Adobe's legacy ADMS (AppMeasurement) library, which no
// registry serves. It keeps the settings and persistent variables the app gives it; it sends
// nothing.
package com.adobe.adms.measurement;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's tracking settings and persistent variables for the analytics server.
 */
public class ADMS_MeasurementBase {

    /** Report suite ids. */
    public String b;
    /** Tracking server. */
    public String c;
    /** Tracking switch the app turns on after the variables are set. */
    public boolean d;
    /** Debug logging. */
    public boolean e;
    /** Tracking switch the app turns on with the server settings. */
    public boolean f;

    public final Context context;

    private final Map<Integer, String> globalProps = new HashMap<>();
    private final Map<Integer, String> initProps = new HashMap<>();

    public ADMS_MeasurementBase(Context context) {
        this.context = context;
    }

    /**
     * Cleans a comma-separated list of report suite ids: blanks around the ids are dropped, and
     * so are empty entries.
     */
    public static String b(String reportSuiteIds) {
        if (reportSuiteIds == null) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (String id : reportSuiteIds.split(",")) {
            String trimmed = id.trim();
            if (!trimmed.isEmpty()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(trimmed);
            }
        }
        return ids.toString();
    }

    /** Sets the global (persistent) variable with this number. */
    public void q(int index, String value) {
        globalProps.put(index, value);
    }

    /** Sets the variable with this number that goes with the start-up hit. */
    public void r(int index, String value) {
        initProps.put(index, value);
    }
}
