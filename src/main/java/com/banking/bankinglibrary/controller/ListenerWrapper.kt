package com.banking.bankinglibrary.controller

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.search.SearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.messaging.FirebaseMessaging
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import com.obvora.internal.features.debug.ui.logs.PulsateDebugLogsActivity
import com.obvora.internal.features.location.geofence.PulsateGeofenceManager
import app.device.SharedPrefs
import java.util.Date

/**
 * One callback object serving several listener interfaces; every callback works on [target].
 * [kind] picks the tab configuration: 3 sets tab titles, anything else configures the debug logs tabs.
 */
class ListenerWrapper(private val target: Any, private val kind: Int) :
    NavigationBarView.b_2,
    IPulsateUserUnauthorizedListener,
    TabLayoutMediator.TabConfigurationStrategy,
    aa.a_2.a_3<Any?>,
    OnApplyWindowInsetsListener,
    m0.d_2,
    FirebaseInstanceIdInternal.NewTokenListener,
    xd.a_2,
    GoogleMap.OnCircleClickListener,
    vd.j_2,
    okhttp3.l_2.b_2 {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        SearchView.a(target as SearchView, insets)
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun b(event: vd.i_2) {
        PulsateGeofenceManager.b(target as PulsateGeofenceManager, event)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            3 -> {
                val tabTitles = target as ArrayList<*>
                // position must lie within the title list, and each entry must be a CharSequence.
                tab.text = tabTitles[position] as CharSequence
            }
            else -> PulsateDebugLogsActivity.X0(target as PulsateDebugLogsActivity, tab, position)
        }
    }

    override fun onCircleClick(circle: Circle) {
        PulsateDebugMapFragment.c1(target as PulsateDebugMapFragment, circle)
    }

    override fun execute(): Any? {
        return (target as z9.d_2).h()
    }

    override fun onNewToken(token: String) {
        FirebaseMessaging.f(target as FirebaseMessaging, token)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val delegate = target as com.google.android.material.textfield.m_2
        val editText = delegate.h
        if (editText != null) {
            // only a non-editable field hides the end icon from accessibility while touch exploration is on
            if (editText.inputType == InputType.TYPE_NULL) {
                val importance = if (enabled) {
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
                } else {
                    ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                ViewCompat.setImportantForAccessibility(delegate.d, importance)
            }
        }
    }

    override fun onUnauthorizedAction() {
        val context = target as Context
        val intent = Intent(context, LoginActivity::class.java)
        val currentTime = Date()
        Utils.refreshLogSetting()
        // Records the time in milliseconds of the last unauthorized event before the login screen
        // opens.
        SharedPrefs.putLong(currentTime.time, "LAST_UNATHORIZED_NOTIFICATION_KEY")
        // NEW_TASK is needed because target may be a non-activity Context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun run() {
        PulsateGeofenceRepo.e(target as PulsateGeofenceRepo)
    }
}
