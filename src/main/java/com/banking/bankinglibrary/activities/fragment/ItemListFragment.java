/*
 * Shows the items list as plain text rows in a ListView built in code. The ArrayAdapter wraps the
 * items list itself, so changes to items appear after adapter.notifyDataSetChanged().
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.banking.bankinglibrary.controller.BaseBankingController;

import java.util.ArrayList;
import java.util.List;

/**
 * A page listing items, such as the scheduled transfers tab of the transfers screen.
 */
public class ItemListFragment extends BaseBankingController {
    /**
     * Final, so the adapter created in onCreateView keeps pointing at the same list.
     */
    public final List<Object> items = new ArrayList<>();
    public ArrayAdapter<Object> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        // simple_list_item_1 shows each item's toString() as the row text.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        rootView = list;
        return list;
    }
}
