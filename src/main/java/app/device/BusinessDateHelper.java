/*
 * Reads bill-pay date settings and the session's business dates. The payment model comes from the
 * user configuration string and falls back to SEND_ON. Every business-date lookup goes through
 * getBusinessDateMap, which takes the business-date container from the session state and yields
 * null when the container is absent or empty, so each caller null-checks the map before use.
 */
package app.device;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

import app.registry.SessionState;

import java.util.Date;
import java.util.TreeMap;

/**
 * Utility class to access Config Data
 */
public final class BusinessDateHelper {
	public static BillPayConfiguration.BillPayPaymentModel getDefaultPaymentModel() {
		BillPayConfiguration.BillPayPaymentModel model = BillPayConfiguration.BillPayPaymentModel.SEND_ON;
		String value = UserConfigHolder.getConfiguration().getPaymentDateModel();
		if (!TextUtils.isEmpty(value)) {
			try {
				// valueOf needs an exact constant name, so any unknown text throws and the SEND_ON
				// default is returned.
				model = BillPayConfiguration.BillPayPaymentModel.valueOf(value);
			} catch (IllegalArgumentException e) {
				// ignore and just return current default value
			}
		}

		return model;
	}

	/**
	 * A time of -2 or -1 picks the earliest or latest key, and any other value must equal a key
	 * exactly or null comes back. A non-null map is never empty, so firstKey and lastKey cannot
	 * throw here.
	 */
	public static BusinessDate getBusinessDate(long time) {
		BusinessDate result = null;
		TreeMap<Long, BusinessDate> businessDateMap = getBusinessDateMap();
		if (businessDateMap != null) {
			long key;
			// -2 selects the first business date, -1 the last one
			if (time == -2L) {
				key = businessDateMap.firstKey();
			} else if (time == -1L) {
				key = businessDateMap.lastKey();
			} else {
				key = time;
			}
			result = businessDateMap.get(key);
		}
		return result;
	}

	/**
	 * Returns the business dates keyed by time, or null if there are none.
	 */
	public static TreeMap<Long, BusinessDate> getBusinessDateMap() {
		BusinessDateDataContainer dataContainer = (BusinessDateDataContainer) SessionState.getInstance().getDataContainer(BusinessDateDataContainer.class.getName());
		TreeMap<Long, BusinessDate> businessDateMap = null;
		if (dataContainer != null && !dataContainer.getBusinessDateList().isEmpty()) {
			businessDateMap = (TreeMap<Long, BusinessDate>) dataContainer.getBusinessDateList();
		}
		return businessDateMap;
	}

	public static boolean isBusinessDate(Date date) {
		long time = date.getTime();
		TreeMap<Long, BusinessDate> businessDateMap = getBusinessDateMap();
		// Matching is on exact milliseconds, so a date that differs from a stored key by any time
		// of day returns false.
		return businessDateMap != null && businessDateMap.containsKey(time);
	}
}
