package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.NavigationItemTO;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen's More link: lists the entries under the navigation entry named "more" and
 * opens the one picked.
 */
public class MoreOptionsActivity extends IFSActivityController {
    private final List<Item> options = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.more_options_activity_layout, null, false);
        actionBarWrapper.setTitle(Utils.getStringOrNull(R.string.navigation_more));

        List<String> labels = new ArrayList<>();
        for (Item item : NavigationManager.getItems()) {
            if ("more".equalsIgnoreCase(item.navigationItemTO.name) && item.navigationItemTO.getSubItems() != null) {
                for (NavigationItemTO subItem : item.navigationItemTO.getSubItems()) {
                    Item option = new Item(subItem);
                    options.add(option);
                    labels.add(option.fetchLabel());
                }
            }
        }
        ListView list = findViewById(R.id.more_options_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigationManager.navigate(MoreOptionsActivity.this, options.get(position));
            }
        });
    }
}
