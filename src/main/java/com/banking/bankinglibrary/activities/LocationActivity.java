/*
 * Chooses one of two layouts on creation, based on whether the intent carries a "position" extra:
 * the detail layout when it does, otherwise the list. The title comes from the locations
 * navigation entry's label in both cases.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Branch and ATM locations: the list (LocationFragment), or, opened with a list "position", that
 * location's detail (LocationDetailFragment).
 */
public class LocationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the extra's presence matters here, so a position of 0 still opens the detail.
        if (getIntent().hasExtra("position")) {
            inflateContent(R.layout.location_detail_activity, new int[]{R.id.location_detail_fragment}, false);
        } else {
            inflateContent(R.layout.location_activity_layout, new int[]{R.id.location_list_fragment}, false);
        }
        actionBarWrapper.setTitle(Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.getId()));
    }
}
