/*
 * Works through the post-login conditions held in the session's sign-in container, always taking
 * the first entry of the list. start carries the caller's extras and pending navigation target
 * into this screen, and showCondition hands them to the launcher once no condition is left. Accept
 * sends the first condition's id. A success answer removes the first condition of that type
 * through completeCondition, and the next condition is shown. A permission-priming condition shows
 * a fragment in place of the terms text.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.AcceptConditionInfoObj;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.device.ActivityLauncher;
import app.registry.SessionState;
import host.FullscreenHost;
import host.PostLoginHost;
import miraria.MiraRiaFragment;

/**
 * Opened by the sign-in when the bank's answer lists conditions: shows each in turn. Accepting
 * one tells the bank; once none is left the user goes on to the screen the sign-in opens. Declining
 * signs out.
 */
public class PostLoginConditionsActivity extends PostLoginConditionsActivityBase
        implements PostLoginHost, FullscreenHost, NetworkEventListener {

    /**
     * @return the conditions the signed-in user has still to go through, in order
     */
    public static List<PostLoginCondition> pendingConditions() {
        MFADataContainer signIn = (MFADataContainer) SessionState.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
        // With no sign-in container or no list, an immutable empty list is returned, so callers
        // see nothing pending and showCondition goes straight on.
        if (signIn == null || signIn.getPostLoginConditions() == null) {
            return Collections.emptyList();
        }
        return signIn.getPostLoginConditions();
    }

    /**
     * Opens the conditions from the sign-in's screen; the screen the sign-in would open, and the
     * extras of data, go with them to be opened once they are through.
     */
    public static void start(IFSActivityController from, Intent data) {
        Intent intent = new Intent(from, PostLoginConditionsActivity.class);
        if (data != null && data.getExtras() != null) {
            intent.putExtras(data.getExtras());
        }
        // The pending target is copied into the intent before the helper is reset, and
        // showCondition restores it from there.
        intent.putExtra("target", from.navigationHelper.pendingTarget);
        from.navigationHelper.reset();
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.post_login_conditions_activity, null, false);
        findViewById(R.id.post_login_condition_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PostLoginCondition> pending = pendingConditions();
                if (!pending.isEmpty()) {
                    // With an empty list a tap does nothing. Otherwise the button stays disabled
                    // until onNetworkEvent enables it again, so a second tap cannot send another
                    // accept while one is still waiting.
                    view.setEnabled(false);
                    Utils.startNetworkRequest(new AcceptConditionInfoObj(pending.get(0).getId()),
                            PostLoginConditionsActivity.this);
                }
            }
        });
        findViewById(R.id.post_login_condition_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(PostLoginConditionsActivity.this, LogoutService.class));
                performLogout();
            }
        });
        showCondition();
    }

    /** Shows the first condition left, or goes on once none is. */
    public void showCondition() {
        List<PostLoginCondition> pending = pendingConditions();
        if (pending.isEmpty()) {
            // A copy of the launching intent keeps the caller's extras. The target is moved out of
            // those extras into the navigation helper before launch, so only the other extras go
            // along as data.
            Intent data = new Intent(getIntent());
            navigationHelper.pendingTarget = data.getParcelableExtra("target");
            data.removeExtra("target");
            ActivityLauncher.launch(navigationHelper, this, data);
            // Finishing after the launch takes this screen off the back stack, so Back from the
            // next screen does not return to the conditions.
            finish();
            return;
        }
        PostLoginCondition condition = pending.get(0);
        boolean priming = condition.getType() == PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING;
        findViewById(R.id.post_login_condition_terms).setVisibility(priming ? View.GONE : View.VISIBLE);
        // The priming fragment is looked up on each call. It is added once while priming
        // conditions follow one another, and removed when a text condition comes next.
        Fragment primingShown = getSupportFragmentManager().findFragmentById(R.id.post_login_condition_priming);
        if (priming) {
            if (primingShown == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.post_login_condition_priming, new MiraRiaFragment()).commitNow();
            }
            // Returning here leaves the title and text views untouched while the priming fragment
            // is shown.
            return;
        } else if (primingShown != null) {
            getSupportFragmentManager().beginTransaction().remove(primingShown).commitNow();
        }
        actionBarWrapper.setTitle(condition.getTitle());
        ((TextView) findViewById(R.id.post_login_condition_title)).setText(condition.getTitle());
        ((TextView) findViewById(R.id.post_login_condition_text)).setText(condition.getText());
    }

    @Override
    public void onNetworkEvent(Message message) {
        findViewById(R.id.post_login_condition_accept).setEnabled(true);
        if (message.arg1 == Status.STATUS_SUCCESS.code) {
            // The accepted condition is taken to be the current first one, and its type is what
            // completeCondition removes.
            completeCondition(pendingConditions().get(0).getType());
        } else {
            showErrorAlert();
        }
    }

    public void showErrorAlert() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.AlertTitle_Sorry)
                .setMessage(R.string.AlertMessage_ServiceUnavailable)
                .setPositiveButton(R.string.AlertButton_OK, null)
                .show();
    }

    /** The permission priming screen takes the whole window while it shows. */
    @Override
    public void setNavigationVisible(boolean visible) {
        actionBarWrapper.setVisible(visible);
        // When bottomNavView is null, only the action bar is shown or hidden.
        if (bottomNavView != null) {
            bottomNavView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Takes the first condition of this kind off the list and shows the next. */
    @Override
    public void completeCondition(PostLoginCondition.PostLoginConditionType type) {
        // Only the first match of the type is removed. For example, two conditions of one type
        // need two completions before a third, different condition shows.
        Iterator<PostLoginCondition> it = pendingConditions().iterator();
        while (it.hasNext()) {
            if (it.next().getType() == type) {
                it.remove();
                break;
            }
        }
        showCondition();
    }
}
