package com.banking.bankinglibrary.pushcampaign.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

import app.registry.SessionState;

/**
 * Opens the screen a push campaign links to: the link's last path segment names the navigation
 * feature. Signed out, the login screen opens instead.
 */
public class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        // No link, or a last segment naming no feature, gives a null item.
        Item item = link != null ? NavigationManager.findItem(link.getLastPathSegment()) : null;
        // Signed in but with no known feature, nothing opens and the activity only finishes.
        if (SessionState.getInstance().loggedIn && item != null) {
            NavigationManager.navigate(this, item);
        } else if (!SessionState.getInstance().loggedIn) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Always finishes, so this screen never stays on the back stack.
        finish();
    }
}
