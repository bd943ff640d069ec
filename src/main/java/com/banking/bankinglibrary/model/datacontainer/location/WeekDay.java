package com.banking.bankinglibrary.model.datacontainer.location;

import com.banking.bankinglibrary.R;

/** A location's opening hours on one day of the week ("closed" when it does not open). */
public class WeekDay {

    /** The days of the week, each with its name to show. */
    public enum DAY_NAMES {
        /**
         * Declared Monday first, so ordinal() and values() run from Monday (0) to Sunday (6).
         * Reordering the constants changes both.
         */
        MONDAY(R.string.location_day_monday),
        TUESDAY(R.string.location_day_tuesday),
        WEDNESDAY(R.string.location_day_wednesday),
        THURSDAY(R.string.location_day_thursday),
        FRIDAY(R.string.location_day_friday),
        SATURDAY(R.string.location_day_saturday),
        SUNDAY(R.string.location_day_sunday);

        /**
         * A string resource id, which gives the day name to show.
         */
        private final int stringId;

        DAY_NAMES(int stringId) {
            this.stringId = stringId;
        }

        public int getStringId() {
            return stringId;
        }
    }

    private DAY_NAMES dayName;
    private String timing;

    public WeekDay(DAY_NAMES dayName, String timing) {
        this.dayName = dayName;
        this.timing = timing;
    }

    public DAY_NAMES getDayName() {
        return dayName;
    }

    public String getTiming() {
        return timing;
    }
}
