/*
 * Fills one TextView with the message of the day from MessageOfTheDayDialog, or with the
 * messages_none string when that message is empty. It opens the dialog when the user taps the
 * text, or on resume when hasNewMessageOfTheDay reports a new message. The dialog's button saves
 * getMessageOfTheDay2(true) under "MESSAGE_OF_THE_DAY" in SharedPrefs and asks the activity to
 * rebuild its options menu. A static weak reference, set in onResume and cleared in onPause, lets
 * refreshMessages reach the resumed fragment from anywhere.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;

import app.device.MessageOfTheDayDialog;
import app.device.SharedPrefs;

/**
 * Shows the bank's message for the user, or that there is none. A message the user has not read
 * yet opens in the message of the day dialog, as does a tap on it; closing the dialog marks it read.
 */
public class MessagesFragment extends BaseBankingController {
    /**
     * The fragment on screen, refreshed by {@link #refreshMessages()}.
     */
    public static WeakReference<MessagesFragment> shown = new WeakReference<>(null);

    public TextView messageText;

    /**
     * Reloads the messages of the fragment on screen, if any.
     */
    public static void refreshMessages() {
        // The weak reference does not keep a finished fragment alive: get returns null once the
        // fragment is collected, and isAdded skips one that is still held but detached.
        MessagesFragment fragment = shown.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.messages_fragment, container, false);
        messageText = (TextView) rootView.findViewById(R.id.messages_text);
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageOfTheDay();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = new WeakReference<>(this);
        refresh();
        if (!TextUtils.isEmpty(MessageOfTheDayDialog.getMessageOfTheDay2(false))
                && MessageOfTheDayDialog.hasNewMessageOfTheDay()) {
            showMessageOfTheDay();
        }
    }

    public void showMessageOfTheDay() {
        // This guards both callers, so an empty message never opens an empty dialog.
        if (TextUtils.isEmpty(MessageOfTheDayDialog.getMessageOfTheDay2(false))) {
            return;
        }
        MessageOfTheDayDialog.showMessageOfTheDayDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPrefs.putString("MESSAGE_OF_THE_DAY", MessageOfTheDayDialog.getMessageOfTheDay2(true));
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reference is cleared only when this fragment is the one held, so a fragment that
        // resumed in the meantime keeps its place.
        if (shown.get() == this) {
            shown = new WeakReference<>(null);
        }
    }

    @Override
    public void refresh() {
        // There is nothing to fill until onCreateView has set the field.
        if (messageText == null) {
            return;
        }
        String message = MessageOfTheDayDialog.getMessageOfTheDay2(false);
        messageText.setText(TextUtils.isEmpty(message) ? Utils.getStringOrNull(R.string.messages_none) : message);
    }
}
