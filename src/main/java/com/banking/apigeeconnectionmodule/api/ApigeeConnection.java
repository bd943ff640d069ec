package com.banking.apigeeconnectionmodule.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.pair.NamePair;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import di.com.commonmodule.datacontainers.WearBalance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import wear.WearBridge;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the quick balance API: the OAuth token exchange and the account (balance) lists
 * read before login. Callers pass the full URL (the app's quick balance base URL plus the path);
 * requests run on OkHttp's threads and every callback is delivered on the main thread.
 * <p>
 * Each request carries the headers {@code intuit_tid}, {@code intuit_offeringid} (app name),
 * {@code diid} (FI id), {@code guid} (quick balance user id), {@code User-Agent} and
 * {@code qb_mode} (the mode the connection was made for: REGULAR_MODE or DEMO_MODE).
 * A 401 or 403 answer is {@link ErrorType#FORBIDDEN_ACCESS}; other failures are
 * {@link ErrorType#GENERIC_ERROR}.
 */
public final class ApigeeConnection {

    /**
     * Whether a request was started; the result itself arrives through the callback.
     */
    public enum ReturnType {
        /**
         * SUCCESS only means the request was queued, not that the server answered.
         */
        SUCCESS,
        FAILURE
    }

    /**
     * Outcome of a request. The ordinal is the error code sent to the watch, so the order is
     * fixed.
     */
    public enum ErrorType {
        /**
         * SUCCESS is 0, GENERIC_ERROR 1, FORBIDDEN_ACCESS 2 and NO_ACCOUNTS 3; new values go at
         * the end.
         */
        SUCCESS,
        GENERIC_ERROR,
        FORBIDDEN_ACCESS,
        NO_ACCOUNTS
    }

    /**
     * One client shared by every connection, so connection pools and threads are reused; 30 s to
     * connect and 30 s per read.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Gson instances are thread-safe, so one serves the replies on every OkHttp thread.
     */
    private static final Gson GSON = new Gson();

    /**
     * Body of the token answer: {@code {"access_token": "...", "token_type": "Bearer", "expires_in": 3600}}.
     */
    static final class TokenResponse {
        @SerializedName("access_token")
        String accessToken;
        @SerializedName("token_type")
        String tokenType;
        @SerializedName("expires_in")
        long expiresIn;
    }

    /**
     * Body of an account list answer: {@code {"accounts": [<WearBalance>, ...]}}.
     */
    static final class AccountsResponse {
        /**
         * Gson leaves this null when the answer has no accounts key.
         */
        ArrayList<WearBalance> accounts;
    }

    /**
     * Turns the status and body of an answer (status -1 when none came) into the callback call.
     */
    private interface ReplyHandler {
        /**
         * Runs on an OkHttp thread, so parsing stays off the main thread; the Runnable it returns
         * runs on the main thread.
         */
        Runnable handle(int status, String body);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String mode;
    /**
     * Requests in flight; synchronized, since OkHttp threads remove calls while disconnect cancels
     * them.
     */
    private final Set<Call> calls = Collections.synchronizedSet(new HashSet<Call>());

    /**
     * @param context the caller's context.
     * @param mode    REGULAR_MODE or DEMO_MODE, sent with every request.
     */
    public ApigeeConnection(Context context, String mode) {
        // The context is not kept.
        this.mode = mode;
    }

    /**
     * Exchanges the app token and the signed SSO request for a quick balance OAuth token:
     * {@code POST url} with form body {@code grant_type=client_credentials}, headers
     * {@code apikey} (app token), {@code Authorization} (signature), {@code intuit_originatingip}
     * and {@code intuit_tid} (from {@code deviceInfo}).
     *
     * @param deviceInfo the local IP address (first) and the transaction id (second).
     * @return FAILURE when the request could not be made.
     */
    public ReturnType fetchOAuthToken(Context context, NamePair deviceInfo, String appName, String appToken,
                                      String signature, String url, String fiid, String guid, String userAgent,
                                      final OAuthProviderCallback callback) {
        // HttpUrl.parse returns null for a URL it cannot read, so a bad URL gives FAILURE rather
        // than an exception.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || callback == null) {
            return ReturnType.FAILURE;
        }
        // The transaction id from deviceInfo becomes intuit_tid; without deviceInfo a random UUID
        // is sent.
        Request.Builder builder = newRequest(httpUrl, appName, fiid, guid, userAgent,
                deviceInfo == null ? null : deviceInfo.second);
        putHeader(builder, "intuit_originatingip", deviceInfo == null ? null : deviceInfo.first);
        putHeader(builder, "apikey", appToken);
        putHeader(builder, "Authorization", signature);
        builder.post(new FormBody.Builder().add("grant_type", "client_credentials").build());
        send(builder.build(), new ReplyHandler() {
            @Override
            public Runnable handle(int status, String body) {
                ErrorType error = errorFor(status);
                String token = null;
                // Only a 2xx answer is parsed; a body without a non-empty access_token is
                // GENERIC_ERROR even on 200.
                if (ErrorType.SUCCESS == error) {
                    try {
                        TokenResponse response = GSON.fromJson(body, TokenResponse.class);
                        token = response == null ? null : response.accessToken;
                    } catch (JsonParseException e) {
                        token = null;
                    }
                    if (token == null || token.isEmpty()) {
                        error = ErrorType.GENERIC_ERROR;
                    }
                }
                // Final copies for the Runnable, which runs later on the main thread.
                final ErrorType result = error;
                final String authToken = token;
                return new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorType.SUCCESS == result) {
                            callback.onTokenReceived(authToken);
                        } else {
                            callback.onError(result);
                        }
                    }
                };
            }
        });
        return ReturnType.SUCCESS;
    }

    /**
     * Reads every quick balance account of the user for sorting: {@code GET url?includeDisabled=...}
     * with {@code Authorization: Bearer <token>}, {@code client_id} and {@code client_secret}.
     *
     * @param clientCredentials the API client id (first) and secret (second).
     * @param includeDisabled   whether accounts the user turned off for quick balance are listed too.
     * @return FAILURE when the request could not be made (no URL, token or callback).
     */
    public ReturnType getCompleteAccounts(Context context, NamePair clientCredentials, String appName, String token,
                                          String url, String fiid, String qbId, String userAgent,
                                          BalancesCallback callback, boolean includeDisabled) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || token == null || callback == null) {
            return ReturnType.FAILURE;
        }
        // Appended to any query the URL already has, e.g. ?a=1 becomes ?a=1&includeDisabled=true.
        httpUrl = httpUrl.newBuilder().addQueryParameter("includeDisabled", String.valueOf(includeDisabled)).build();
        // No transaction id is passed, so each request gets a fresh random intuit_tid.
        Request.Builder builder = newRequest(httpUrl, appName, fiid, qbId, userAgent, null);
        putHeader(builder, "Authorization", "Bearer " + token);
        // Without credentials the client_id and client_secret headers are left out; the request is
        // still sent.
        putHeader(builder, "client_id", clientCredentials == null ? null : clientCredentials.first);
        putHeader(builder, "client_secret", clientCredentials == null ? null : clientCredentials.second);
        send(builder.get().build(), accountsReply(callback));
        return ReturnType.SUCCESS;
    }

    /**
     * Reads the accounts shown in quick balance with their balances: {@code GET url} with
     * {@code Authorization: Bearer <token>}, {@code intuit_originatingip} and {@code intuit_tid}.
     *
     * @param deviceInfo the local IP address (first) and the transaction id (second).
     * @return FAILURE when the request could not be made (no URL, token or callback).
     */
    public ReturnType fetchAccounts(Context context, NamePair deviceInfo, String appName, String token, String url,
                                    String fiid, String qbId, String userAgent, BalancesCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || token == null || callback == null) {
            return ReturnType.FAILURE;
        }
        Request.Builder builder = newRequest(httpUrl, appName, fiid, qbId, userAgent,
                deviceInfo == null ? null : deviceInfo.second);
        putHeader(builder, "intuit_originatingip", deviceInfo == null ? null : deviceInfo.first);
        putHeader(builder, "Authorization", "Bearer " + token);
        send(builder.get().build(), accountsReply(callback));
        return ReturnType.SUCCESS;
    }

    /**
     * Saves the user's quick balance account order: {@code PUT url} with the JSON body,
     * {@code Authorization: Bearer <token>}, {@code client_id}, {@code client_secret} and
     * {@code intuit_appid}. The callback hears SUCCESS once the server kept the order.
     *
     * @param clientCredentials the API client id (first) and secret (second).
     * @return FAILURE when the request could not be made (no URL, token, body or callback).
     */
    public ReturnType sendRequest(Context context, NamePair clientCredentials, String appName, String appId,
                                  String token, String url, String fiid, String qbId, String userAgent, String body,
                                  final SortingUpdateCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || token == null || body == null || callback == null) {
            return ReturnType.FAILURE;
        }
        Request.Builder builder = newRequest(httpUrl, appName, fiid, qbId, userAgent, null);
        putHeader(builder, "Authorization", "Bearer " + token);
        putHeader(builder, "client_id", clientCredentials == null ? null : clientCredentials.first);
        putHeader(builder, "client_secret", clientCredentials == null ? null : clientCredentials.second);
        putHeader(builder, "intuit_appid", appId);
        builder.put(RequestBody.create(body, MediaType.get("application/json")));
        send(builder.build(), new ReplyHandler() {
            @Override
            public Runnable handle(int status, String answer) {
                // Any 2xx status is SUCCESS; the answer's body is not read.
                final ErrorType result = errorFor(status);
                return new Runnable() {
                    @Override
                    public void run() {
                        // Every outcome, SUCCESS included, reaches the callback through onError.
                        callback.onError(result);
                    }
                };
            }
        });
        return ReturnType.SUCCESS;
    }

    /**
     * Reads the quick balance accounts for the watch: {@code GET url} with
     * {@code Authorization: Bearer <token>}, {@code intuit_originatingip} and {@code intuit_tid};
     * the answer goes to {@link WearBridge#balanceCallback} as a data map ({@code accounts}).
     *
     * @return FAILURE when the request could not be made (no URL or token).
     */
    public ReturnType getAccounts(Context context, NamePair deviceInfo, String token, String url, String fiid,
                                  String qbId, String userAgent) {
        // Read when the request is made; a callback set on WearBridge later does not get this
        // answer.
        final GetBalanceRequestCallback callback = WearBridge.balanceCallback;
        return getDataMap(deviceInfo, token, url, fiid, qbId, userAgent, "accounts", new DataMapCallback() {
            @Override
            public void onSuccess(DataMap dataMap) {
                callback.onSuccess(dataMap);
            }

            @Override
            public void onError(ErrorType type) {
                callback.onError(type);
            }
        });
    }

    /**
     * Reads one account's transactions for the watch: {@code GET url} as {@link #getAccounts}; the
     * answer goes to {@link WearBridge#transactionCallback} as a data map ({@code accountId},
     * {@code transactions}).
     *
     * @return FAILURE when the request could not be made (no URL or token).
     */
    public ReturnType getTransactionDetails(Context context, NamePair deviceInfo, String token, String url,
                                            String fiid, String qbId, String userAgent) {
        final GetTransactionMapCallback callback = WearBridge.transactionCallback;
        return getDataMap(deviceInfo, token, url, fiid, qbId, userAgent, "transactions", new DataMapCallback() {
            @Override
            public void onSuccess(DataMap dataMap) {
                callback.onSuccess(dataMap);
            }

            @Override
            public void onError(ErrorType type) {
                callback.onError(type);
            }
        });
    }

    private interface DataMapCallback {
        void onSuccess(DataMap dataMap);

        void onError(ErrorType type);
    }

    /**
     * GETs a JSON answer and hands it on as a data map; an answer whose list under listKey is
     * missing is a GENERIC_ERROR, an empty list of accounts NO_ACCOUNTS.
     */
    private ReturnType getDataMap(NamePair deviceInfo, String token, String url, String fiid, String qbId,
                                  String userAgent, final String listKey, final DataMapCallback callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || token == null) {
            return ReturnType.FAILURE;
        }
        // No app name is passed, so watch requests carry no intuit_offeringid header.
        Request.Builder builder = newRequest(httpUrl, null, fiid, qbId, userAgent,
                deviceInfo == null ? null : deviceInfo.second);
        putHeader(builder, "intuit_originatingip", deviceInfo == null ? null : deviceInfo.first);
        putHeader(builder, "Authorization", "Bearer " + token);
        send(builder.get().build(), new ReplyHandler() {
            @Override
            public Runnable handle(int status, String body) {
                ErrorType error = errorFor(status);
                DataMap map = null;
                if (ErrorType.SUCCESS == error) {
                    try {
                        JsonObject answer = GSON.fromJson(body, JsonObject.class);
                        // A null body, a missing key or a value under the key that is not a list
                        // is GENERIC_ERROR.
                        if (answer == null || !answer.has(listKey) || !answer.get(listKey).isJsonArray()) {
                            error = ErrorType.GENERIC_ERROR;
                        } else if ("accounts".equals(listKey) && answer.getAsJsonArray(listKey).size() == 0) {
                            error = ErrorType.NO_ACCOUNTS;
                        } else {
                            map = toDataMap(answer);
                        }
                    } catch (JsonParseException | IllegalStateException e) {
                        // IllegalStateException comes from toDataMap, when a list holds an item
                        // that is not an object.
                        error = ErrorType.GENERIC_ERROR;
                    }
                }
                final ErrorType result = error;
                final DataMap dataMap = map;
                return new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorType.SUCCESS == result) {
                            callback.onSuccess(dataMap);
                        } else {
                            callback.onError(result);
                        }
                    }
                };
            }
        });
        return ReturnType.SUCCESS;
    }

    /**
     * A JSON object as a data map: true/false as booleans, other values as text, objects as maps and
     * lists of objects as lists of maps.
     */
    private static DataMap toDataMap(JsonObject object) {
        DataMap map = new DataMap();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                // E.g. {"id":7,"open":true,"owner":{"n":"A"},"note":null} gives id "7", open true,
                // owner as a nested map, and no note key.
                map.putDataMap(entry.getKey(), toDataMap(value.getAsJsonObject()));
            } else if (value.isJsonArray()) {
                ArrayList<DataMap> list = new ArrayList<>();
                for (JsonElement item : value.getAsJsonArray()) {
                    // getAsJsonObject throws IllegalStateException for any other item; getDataMap
                    // catches it as GENERIC_ERROR.
                    list.add(toDataMap(item.getAsJsonObject()));
                }
                map.putDataMapArrayList(entry.getKey(), list);
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                map.putBoolean(entry.getKey(), value.getAsBoolean());
            } else if (!value.isJsonNull()) {
                map.putString(entry.getKey(), value.getAsString());
            }
        }
        return map;
    }

    /**
     * Cancels the requests still running; their callbacks are not called.
     */
    public void disconnect(Context context) {
        // Holding the set's lock keeps deliver from removing calls during the loop.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            // Once cleared, an answer already on its way finds its call gone in deliver and is
            // dropped.
            calls.clear();
        }
    }

    private ReplyHandler accountsReply(final BalancesCallback callback) {
        return new ReplyHandler() {
            @Override
            public Runnable handle(int status, String body) {
                ErrorType error = errorFor(status);
                ArrayList<WearBalance> accounts = null;
                if (ErrorType.SUCCESS == error) {
                    try {
                        AccountsResponse response = GSON.fromJson(body, AccountsResponse.class);
                        accounts = response == null ? null : response.accounts;
                        if (accounts != null) {
                            // Null entries go before the empty check, so a list of only nulls is
                            // NO_ACCOUNTS.
                            accounts.removeAll(Collections.singleton(null));
                        }
                        // A missing accounts key counts as NO_ACCOUNTS, as an empty list does.
                        if (accounts == null || accounts.isEmpty()) {
                            error = ErrorType.NO_ACCOUNTS;
                        }
                    } catch (JsonParseException e) {
                        error = ErrorType.GENERIC_ERROR;
                    }
                }
                final ErrorType result = error;
                final ArrayList<WearBalance> balances = accounts;
                return new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorType.SUCCESS == result) {
                            callback.onBalances(balances);
                        } else {
                            callback.onError(result);
                        }
                    }
                };
            }
        };
    }

    private Request.Builder newRequest(HttpUrl url, String appName, String fiid, String guid, String userAgent,
                                       String transactionId) {
        Request.Builder builder = new Request.Builder().url(url);
        // A fresh random UUID when no transaction id is given, so every request has an intuit_tid.
        putHeader(builder, "intuit_tid", transactionId != null ? transactionId : UUID.randomUUID().toString());
        putHeader(builder, "intuit_offeringid", appName);
        putHeader(builder, "diid", fiid);
        putHeader(builder, "guid", guid);
        putHeader(builder, "User-Agent", userAgent);
        // The mode given to the constructor goes on every request; putHeader leaves it out when
        // null.
        putHeader(builder, "qb_mode", mode);
        return builder;
    }

    /**
     * Adds a header when there is a value; header text must be ASCII, so anything else is dropped.
     */
    private static void putHeader(Request.Builder builder, String name, String value) {
        // A null value leaves the header out rather than failing the request.
        if (value == null) {
            return;
        }
        try {
            // OkHttp throws IllegalArgumentException for characters it does not allow in a header.
            builder.header(name, value);
        } catch (IllegalArgumentException e) {
            // The names here are fixed ASCII, so only the value needs stripping; e.g. "Café" is
            // sent as "Caf", and a tab is dropped too.
            builder.header(name, value.replaceAll("[^\\x20-\\x7e]", ""));
        }
    }

    private static ErrorType errorFor(int status) {
        // E.g. 204 is SUCCESS, 401 and 403 FORBIDDEN_ACCESS, and 404, 500 and -1 (no answer)
        // GENERIC_ERROR.
        if (status >= 200 && status < 300) {
            return ErrorType.SUCCESS;
        }
        if (status == 401 || status == 403) {
            return ErrorType.FORBIDDEN_ACCESS;
        }
        return ErrorType.GENERIC_ERROR;
    }

    private void send(Request request, final ReplyHandler handler) {
        final Call call = CLIENT.newCall(request);
        // Added before enqueue, so a quick answer cannot reach deliver before its call is tracked
        // and be dropped.
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // No answer: status -1, which errorFor turns into GENERIC_ERROR.
                deliver(failed, handler.handle(-1, null));
            }

            @Override
            public void onResponse(Call answered, Response response) {
                String body = null;
                int status = response.code();
                try {
                    ResponseBody responseBody = response.body();
                    // string() reads the whole body; a read failure turns the status into -1.
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    status = -1;
                } finally {
                    // Closing releases the connection even when reading the body failed.
                    response.close();
                }
                // The answer is parsed here, on the OkHttp thread, before anything reaches the
                // main thread.
                deliver(answered, handler.handle(status, body));
            }
        });
    }

    /**
     * Posts the result to the main thread unless disconnect has dropped or cancelled the call.
     */
    private void deliver(Call call, Runnable result) {
        // A cancelled request (disconnect) reports nothing.
        if (!calls.remove(call) || call.isCanceled()) {
            // Removing the call here also means an answer is delivered at most once.
            return;
        }
        // Every callback therefore runs on the main thread.
        mainHandler.post(result);
    }
}
