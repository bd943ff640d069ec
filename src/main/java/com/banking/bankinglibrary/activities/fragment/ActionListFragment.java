/*
 * Lets the user pick one of a list of actions in a dialog. The dialog's rows are the labels of
 * actions, in the same order, so a row's position identifies its action. Clicks on the rows go to
 * a PayeeItemClickListener built with this fragment, and close dismisses the dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import actions.ListAction;

/** A list of actions shown in a dialog; picking one runs it for the owner and closes the list. */
public class ActionListFragment extends DialogFragment implements ListAction.Owner {
    public List<ListAction> actions = new ArrayList<>();
    /**
     * Defaults to this fragment itself. A caller can replace it before the dialog is shown.
     */
    public ListAction.Owner owner = this;
    public String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> labels = new ArrayList<>();
        for (ListAction action : actions) {
            labels.add(action.getLabel());
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new PayeeItemClickListener(this));
        return new AlertDialog.Builder(requireContext()).setTitle(title).setView(list).create();
    }

    @Override
    public void close() {
        // Dismissing while allowing state loss means the dialog still closes when it is asked to
        // after the host's state has been saved.
        dismissAllowingStateLoss();
    }
}
