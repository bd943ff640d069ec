package com.banking.bankinglibrary.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Branch and ATM locations when no locations page is configured: offers a map search for the
 * bank's branches near the user.
 */
public class LocationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.location_activity_layout, null, false);
        actionBarWrapper.setTitle(Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.getId()));
        findViewById(R.id.location_open_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri query = Uri.parse("geo:0,0?q=" + Uri.encode(getString(R.string.location_search_query)));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, query));
                } catch (ActivityNotFoundException e) {
                    showSnackbar(R.string.location_no_map_app);
                }
            }
        });
    }
}
