/*
 * One adapter object for several callback interfaces. It holds a single untyped target, and each
 * method casts that target to the type its own callback expects. Every method except execute
 * passes the target and the callback's arguments to a static helper on that type. An instance must
 * therefore be built with the target for the one callback it is registered on; any other method
 * throws ClassCastException.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.view.MenuItem;

import androidx.activity.result.ActivityResult;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.features.debug.ui.location.beacon.PulsateDebugBeaconActivity;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;

import functions.TwoArgFunction;
import reactive.ItemConsumer;
import reactive.PairFunction;
import scheduling.WorkStarter;
import sync.SyncGuard;
import transport.DeliveryContext;

public final class FragmentEventDispatcher implements androidx.activity.result.a_2, SyncGuard.CriticalTask, TabLayoutMediator.TabConfigurationStrategy, BottomNavigationView.OnNavigationItemSelectedListener, ItemConsumer, PairFunction {
    /**
     * Only the type of this object decides which callback method can run without a cast failure.
     */
    public final Object target;

    public FragmentEventDispatcher(Object obj) {
        this.target = obj;
    }

    @Override // sync.SyncGuard.CriticalTask
    public Object execute() {
        WorkStarter workStarter = (WorkStarter) this.target;
        // Asks the scheduler to schedule each context the store reports as active, passing the
        // constant 1 each time. If there are no active contexts, nothing is scheduled.
        for (DeliveryContext deliveryContext : workStarter.store.activeContexts()) {
            workStarter.scheduler.schedule(deliveryContext, 1);
        }
        // The critical-task contract needs a return value; this task has no result.
        return null;
    }

    @Override // reactive.PairFunction
    public Object apply(Object obj, Object obj2) {
        return PulsateDataManager.z((TwoArgFunction) this.target, obj, obj2);
    }

    @Override // reactive.ItemConsumer
    public void accept(Object obj) {
        PulsateDataManager.C((PulsateDataManager) this.target, obj);
    }

    @Override // androidx.activity.result.a_2
    public void a(Object obj) {
        // Passes the activity result to the transfer fragment's static result handler.
        TransferFragment.handleActivityResult((TransferFragment) this.target, (ActivityResult) obj);
    }

    @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The boolean result decides whether the bottom navigation marks the item as selected.
        return PulsateDebugMapFragment.j1((PulsateDebugMapFragment) this.target, menuItem);
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // Runs once per tab position while the mediator attaches tabs, setting that tab up on the
        // target activity.
        PulsateDebugBeaconActivity.X0((PulsateDebugBeaconActivity) this.target, tab, i);
    }
}
