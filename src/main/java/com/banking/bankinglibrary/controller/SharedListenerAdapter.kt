/*
 * Works as another single-target adapter: each override casts the stored target to the type its
 * interface needs. An instance therefore serves only the callbacks that match what it was built
 * with, and other callbacks throw ClassCastException. The overrides cover navigation selection,
 * cursor grouping, an accessibility click, map and dialog callbacks, a seven-value combiner and a
 * single-value source, and they share no state.
 */
package com.banking.bankinglibrary.controller

import android.database.Cursor
import android.view.MenuItem
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.room.rxjava3.EmptyResultSetException
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AccountSelectionDialog
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.navigation.NavigationBarView
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import app.registry.SessionState
import eventstore.SqlEventStore
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Function7
import java.util.concurrent.Callable

/**
 * One callback object serving several listener interfaces; every callback works on [target].
 */
class SharedListenerAdapter(private val target: Any) :
    NavigationBarView.OnItemSelectedListener,
    SqlEventStore.DbCall<Cursor, Any?>,
    AccessibilityViewCommand,
    GoogleMap.OnPolygonClickListener,
    SingleOnSubscribe<Any>,
    ErrorDialogFragment.ActionListener,
    AccountSelectionDialog.TinAccountSelectionListener,
    Function7<Any, Any, Any, Any, Any, Any, Any, PulsateUpdateDataBody>,
    Action
{
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // View and arguments are ignored; the result is whether the drag handle accepted a click
        // action.
        return (target as BottomSheetDragHandleView).performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_CLICK, null)
    }

    // Fills the target map rather than returning data: rows are grouped by the id in column 0, and
    // columns 1 and 2 become one metadata entry. For rows (7,a,b) and (7,c,d), key 7 maps to a set
    // holding both entries. Reading starts from the cursor's current position, and the cursor is
    // not closed here.
    override fun apply(resultSet: Cursor): Any? {
        @Suppress("UNCHECKED_CAST")
        val pairSetsById = target as MutableMap<Long, MutableSet<SqlEventStore.Metadata>>
        while (resultSet.moveToNext()) {
            val geofenceId = resultSet.getLong(0)
            var pairSets = pairSetsById[geofenceId]
            if (pairSets == null) {
                pairSets = HashSet()
                pairSetsById[geofenceId] = pairSets
            }
            pairSets.add(SqlEventStore.Metadata(resultSet.getString(1), resultSet.getString(2)))
        }
        return null
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val controller = target as IFSActivityController
        // The selected id is stored on the class, so it is shared by every controller. Reselecting
        // the current item skips navigation and leaves the feature flag as is: with 5 selected,
        // tapping 5 does nothing, while tapping 6 stores 6 and navigates. True is returned in both
        // cases, so the item shows as selected.
        if (IFSActivityController.selectedBottomNavId != item.itemId) {
            IFSActivityController.selectedBottomNavId = item.itemId
            Utils.featureFlag = false
            controller.navigateToItem(item)
        }
        return true
    }

    override fun apply(
        t1: Any,
        t2: Any,
        t3: Any,
        t4: Any,
        t5: Any,
        t6: Any,
        t7: Any
    ): PulsateUpdateDataBody {
        @Suppress("UNCHECKED_CAST")
        val combiner = target as (Any, Any, Any, Any, Any, Any, Any) -> PulsateUpdateDataBody
        // The seven values go to the target function in the same order.
        return combiner(t1, t2, t3, t4, t5, t6, t7)
    }

    override fun onTinAccountSelected(account: TINAccount) {
        val fragment = target as PushNotificationSettingsFragment
        SessionState.getInstance().tinAccounts.setSelectedTINAccountForPushNotification(account)
        val sessionState = SessionState.getInstance()
        // The selection is stored first; the notification is refreshed only when the session uses
        // TIN accounts and they are present.
        if (sessionState.useTinAccounts) {
            val tinAccounts = sessionState.tinAccounts
            if (tinAccounts != null) {
                fragment.accountReloadNotification.update(tinAccounts.getSelectedTINAccountForPushNotificationIndexed())
            }
        }
    }

    override fun subscribe(emitter: SingleEmitter<Any>) {
        @Suppress("UNCHECKED_CAST")
        val callable = target as Callable<Any>
        // Only EmptyResultSetException is caught and reported through tryOnError, which drops the
        // error if the subscriber has already disposed; any other exception propagates out of
        // subscribe.
        try {
            emitter.onSuccess(callable.call())
        } catch (e: EmptyResultSetException) {
            emitter.tryOnError(e)
        }
    }

    override fun onAction(action: ErrorStatus.Action) {
        val controller = target as GliaController
        val context = controller.context
        // The action value is ignored; a deep-link activity is finished, and any other context is
        // left open.
        if (context is DeepLinkActivity) {
            context.finish()
        }
    }

    override fun onPolygonClick(polygon: Polygon) {
        PulsateDebugMapFragment.m1(target as PulsateDebugMapFragment, polygon)
    }

    override fun run() {
        PulsateBeaconRepo.logBeaconsInserted(target as List<*>)
    }
}
