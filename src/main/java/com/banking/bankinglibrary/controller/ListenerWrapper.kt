/*
 * Lets one object stand behind whichever callback interface a caller needs: each override casts
 * the stored target to the single type that callback expects, then acts on it or forwards to a
 * helper. An instance is therefore usable only for the callbacks that match its target, and any
 * other callback fails with ClassCastException when it is invoked. Apart from the two constructor
 * values, the callbacks share no state and need no call order.
 */
package com.banking.bankinglibrary.controller

import android.content.Context
import android.content.Intent
import android.location.Location
import android.text.InputType
import android.view.MenuItem
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.search.SearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputLayout
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.FirebaseMessaging
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import com.obvora.internal.features.debug.ui.logs.PulsateDebugLogsActivity
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import app.device.SharedPrefs
import eventstore.StoreOperation
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import okhttp3.Call
import okhttp3.EventListener
import java.util.Date

/**
 * One callback object serving several listener interfaces; every callback works on [target].
 * [kind] picks the tab configuration: 3 sets tab titles, anything else configures the debug logs tabs.
 */
class ListenerWrapper(private val target: Any, private val kind: Int) :
    NavigationBarView.OnItemReselectedListener,
    IPulsateUserUnauthorizedListener,
    TabLayoutMediator.TabConfigurationStrategy,
    SynchronizationGuard.CriticalSection<Any?>,
    OnApplyWindowInsetsListener,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    FirebaseInstanceIdInternal.NewTokenListener,
    Action,
    GoogleMap.OnCircleClickListener,
    ObservableOnSubscribe<Location>,
    EventListener.Factory {

    /**
     * Selecting the tab that is already active does nothing.
     */
    override fun onNavigationItemReselected(item: MenuItem) {
    }

    /**
     * Every OkHttp call receives the same listener object, the target itself, rather than a new
     * listener per call.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }

    /**
     * A top status-bar inset of 0 turns the spacer off, and any larger value turns it on; the
     * insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The status bar spacer is shown only while the status bar takes space at the top.
        (target as SearchView).setStatusBarSpacerEnabled(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top > 0)
        return insets
    }

    override fun subscribe(event: ObservableEmitter<Location>) {
        PulsateGeofenceManager.b(target as PulsateGeofenceManager, event)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            3 -> {
                // Titles are indexed by tab position, so position 1 shows the second title. A
                // position past the end of the list throws IndexOutOfBoundsException, and every
                // element must be a CharSequence.
                val tabTitles = target as ArrayList<*>
                tab.text = tabTitles[position] as CharSequence
            }
            else -> PulsateDebugLogsActivity.X0(target as PulsateDebugLogsActivity, tab, position)
        }
    }

    override fun onCircleClick(circle: Circle) {
        PulsateDebugMapFragment.c1(target as PulsateDebugMapFragment, circle)
    }

    override fun execute(): Any? {
        // The operation's result becomes the critical section's return value, null included.
        return (target as StoreOperation).perform()
    }

    override fun onNewToken(token: String) {
        // The messaging instance hands the new token to the app's messaging service as a
        // NEW_TOKEN intent.
        target as FirebaseMessaging
        // The cast only asserts the target's type; the processor is built from the default
        // FirebaseApp's application context, not from the target.
        FcmBroadcastProcessor(FirebaseApp.getInstance().applicationContext)
            .process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val layout = target as TextInputLayout
        val editText = layout.editText
        // A layout without an edit text, or a field with any other input type, is left untouched.
        if (editText != null) {
            // only a non-editable field hides the end icon from accessibility while touch exploration is on
            if (editText.inputType == InputType.TYPE_NULL) {
                // Touch exploration turning on hides the end icon from accessibility (NO), and
                // turning it off exposes the icon again (YES).
                val importance = if (enabled) {
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
                } else {
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                // If the layout has no end icon view, nothing changes.
                layout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)?.let {
                    ViewCompat.setImportantForAccessibility(it, importance)
                }
            }
        }
    }

    override fun onUnauthorizedAction() {
        val context = target as Context
        val intent = Intent(context, LoginActivity::class.java)
        val currentTime = Date()
        Utils.refreshLogSetting()
        // Records the moment of this callback in epoch milliseconds before the login screen opens.
        SharedPrefs.putLong(currentTime.time, "LAST_UNATHORIZED_NOTIFICATION_KEY")
        // The new-task flag is needed because the target may be any Context, and starting an
        // activity from a non-activity context requires it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun run() {
        (target as PulsateGeofenceRepo).logAllGeofencesDeleted()
    }
}
