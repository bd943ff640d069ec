/*
 * Performs a cardless withdrawal off the main thread. onStartCommand runs run on the shared
 * network executor. run makes two POSTs through call: first for an OAuth2 access token, then for
 * the withdrawal itself with that token as a bearer. Before each step the state is recorded in
 * SessionState.dataHolder and an event is posted. On any failure, call records RESULT_FAILED with
 * an MCWError, posts ErrorEvent and returns null, after which run stops. Only a successful second
 * call clears the staged transaction and records RESULT_SUCCESS.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.util.Pair;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import app.device.StagedFundingHelper;
import app.registry.SessionState;
import mcwevents.AuthenticatingEvent;
import mcwevents.CompleteEvent;
import mcwevents.ErrorEvent;
import mcwevents.InitiatingEvent;

/**
 * Runs a cardless withdrawal (extra "mcwTransactionKey"): gets an access token for the signed-in
 * session, then starts the withdrawal at the ATM. Each step is kept in SessionState's dataHolder
 * (error, state) and posted on the app's event bus; a withdrawal started leaves nothing staged.
 */
public class MCWService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final MCWTransaction transaction = (MCWTransaction) intent.getSerializableExtra("mcwTransactionKey");
        NetworkService.executor.execute(() -> {
            run(transaction);
            // stopSelf with this start id stops the service only if no later start has arrived, so
            // an overlapping start keeps it running.
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    public static void run(MCWTransaction transaction) {
        state(null, MCWServiceState.FETCH_AUTH_TOKEN);
        Utils.getSharedInstance().post(new AuthenticatingEvent());
        JsonObject token = call("mcw/oauth2/token", new JsonObject(), null, MCWError.MCW_OAUTH2_NETWORK_ERROR);
        // call has already recorded and posted the failure, so returning is all that is left.
        if (token == null) {
            return;
        }
        state(null, MCWServiceState.INITIATE_TRANSACTION);
        Utils.getSharedInstance().post(new InitiatingEvent());
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("interactionId", transaction.interactionId);
        withdrawal.addProperty("atmId", transaction.atmId);
        withdrawal.addProperty("account", transaction.transactionId);
        withdrawal.addProperty("amount", transaction.amount);
        withdrawal.addProperty("printReceipt", transaction.printReceipt);
        withdrawal.addProperty("locale", transaction.locale.toString());
        // The bearer token is the access_token field of the first answer.
        if (call("mcw/transactions", withdrawal, token.get("access_token").getAsString(), MCWError.MCW_INTERACTION_NETWORK_ERROR) != null) {
            StagedFundingHelper.clearStagedTransaction();
            state(null, MCWServiceState.RESULT_SUCCESS);
            Utils.getSharedInstance().post(new CompleteEvent());
        }
    }

    static void state(MCWError error, MCWServiceState state) {
        SessionState.getInstance().dataHolder = new Pair<>(error, state);
    }

    /**
     * One call to the bank; on failure the error (the bank's MCWError name, else the network error
     * given) is kept and posted, and null returned.
     */
    static JsonObject call(String path, JsonObject body, String token, MCWError networkError) {
        // Both calls send the pending session key, not sessionKey, as the session header.
        okhttp3.Request.Builder request = new okhttp3.Request.Builder()
                .url(Utils.getStringOrNull(R.string.base_url) + path)
                .header("intuit_sessionId", String.valueOf(SessionState.getInstance().pendingSessionKey))
                .post(okhttp3.RequestBody.create(body.toString(), NetworkService.JSON));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // Starts as the caller's network error, which is what remains if an exception is thrown
        // before an answer is read.
        MCWError error = networkError;
        try (okhttp3.Response response = com.banking.bankinglibrary.network.RetrofitFactory.client.newCall(request.build()).execute()) {
            // The body is parsed before the status is checked. A non-JSON body throws into the
            // catch below and counts as a failure with the network error, even on a success
            // status.
            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
            if (response.isSuccessful()) {
                return answer;
            }
            // The errorCode of a failed answer is matched against the MCWError constant names. A
            // code equal to a constant's name picks that constant. No body, no errorCode or no
            // match leaves MCW_UNKNOWN_ERROR.
            error = MCWError.MCW_UNKNOWN_ERROR;
            for (MCWError each : MCWError.values()) {
                if (answer != null && answer.has("errorCode") && each.name().equals(answer.get("errorCode").getAsString())) {
                    error = each;
                }
            }
        } catch (IOException | RuntimeException e) {
            Utils.logError("MCWService", e);
        }
        // Reached on every failure path: a non-success status or an exception.
        state(error, MCWServiceState.RESULT_FAILED);
        Utils.getSharedInstance().post(new ErrorEvent(error));
        return null;
    }
}
