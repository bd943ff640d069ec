package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The bank's coming business dates, keyed by the start of each day (local time, milliseconds).
 */
public class BusinessDateDataContainer extends BaseDataContainer {
    private List<BusinessDate> businessDates = new ArrayList<>();
    /**
     * Transient and rebuilt from businessDates. A TreeMap, so entries iterate in date order.
     */
    private transient TreeMap<Long, BusinessDate> byTime;

    public Map<Long, BusinessDate> getBusinessDateList() {
        // Built on first use if postProcess has not run.
        if (byTime == null) {
            postProcess();
        }
        return byTime;
    }

    @Override
    public void postProcess() {
        TreeMap<Long, BusinessDate> map = new TreeMap<>();
        // A new formatter per run, since SimpleDateFormat is not thread-safe. The pattern has no
        // zone, so keys are device-local midnights.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (BusinessDate date : businessDates) {
            try {
                // Two entries for the same day keep only the later one.
                map.put(format.parse(date.date).getTime(), date);
            } catch (ParseException e) {
                // A date the app can't read is left out.
            }
        }
        byTime = map;
    }
}
