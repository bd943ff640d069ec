package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The messages screen, opened from the notification action of the action bar.
 */
public class MessagesActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen only hosts the messages fragment of its layout and gives it a title.
        inflateContent(R.layout.messages_activity, new int[] { R.id.messages_fragment }, false);
        actionBarWrapper.setTitle(R.string.messages_title);
    }
}
