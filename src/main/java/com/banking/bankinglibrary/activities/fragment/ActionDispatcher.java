/*
 * Adapts one stored target to five callback interfaces. Each method casts that target to the type
 * its own callback needs, so an instance only works for the callback that matches its target, and
 * any other method throws ClassCastException. Activity results become a flag, a cancel call or an
 * error dialog on a fragment, and error-dialog actions can finish a controller. The other methods
 * run event-store work: marking expired rows as dropped, opening a database transaction and
 * running a store operation.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.ActionAdapter;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import eventstore.SqlEventStore;
import eventstore.StoreOperation;

public final class ActionDispatcher implements ActionAdapter.Listener, ActivityResultCallback, ErrorDialogFragment.ActionListener, SynchronizationGuard.CriticalSection, SqlEventStore.DbCall {
    /**
     * Its runtime type decides which one of the methods below can be called.
     */
    public final Object target;

    public ActionDispatcher(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ZelleFragment zelleFragment = (ZelleFragment) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = ZelleFragment.REQUEST_CODE;
        int i2 = activityResult.getResultCode();
        // Code 101 only sets a flag on the fragment, and 0 (the platform's cancel code) runs the
        // cancel path. Every other code, including RESULT_OK (-1), shows the unexpected-error
        // dialog.
        if (101 == i2) {
            zelleFragment.customResultReceived = true;
        } else if (i2 == 0) {
            zelleFragment.onFlowCancelled();
        } else {
            ErrorDataContainer errorDataContainer = new ErrorDataContainer();
            errorDataContainer.setErrorMessage(Utils.getStringOrNull(R.string.AlertMessage_ZelleUnexpectedError));
            zelleFragment.errorHandler.showError(errorDataContainer);
        }
    }

    @Override
    public final Object apply(Object obj) {
        SqlEventStore eventStore = (SqlEventStore) this.target;
        Cursor cursor = (Cursor) obj;
        Encoding payloadEncoding = SqlEventStore.DEFAULT_ENCODING;
        // Reads an int from column 0 and a string from column 1 of each row. Iteration starts
        // wherever the cursor already points, and the cursor is not closed here.
        while (cursor.moveToNext()) {
            eventStore.recordDroppedEvent(cursor.getInt(0), LogEventDropped.Reason.MESSAGE_TOO_OLD, cursor.getString(1));
        }
        return null;
    }

    @Override // com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment.ActionListener
    public final void onAction(ErrorStatus.Action action) {
        IFSActivityController iFSActivityController = (IFSActivityController) this.target;
        boolean z = IFSActivityController.isActive;
        // Only BACK and DISMISS finish the controller; any other action leaves it running.
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            iFSActivityController.finish();
        }
    }

    public final Object beginTransaction() {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.target;
        Encoding payloadEncoding = SqlEventStore.DEFAULT_ENCODING;
        // Starts a transaction and returns without ending it, so the caller must end it.
        sQLiteDatabase.beginTransaction();
        return null;
    }

    @Override
    public final Object execute() {
        // Passes the operation's own result back unchanged.
        return ((StoreOperation) this.target).perform();
    }
}
