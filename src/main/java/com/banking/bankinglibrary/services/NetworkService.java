package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.network.RetrofitFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.registry.SessionState;
import contexts.AppContextHolder;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vault.SecureTokenStore;
import vault.SecureVaultInitializer;

/**
 * Runs the request that Utils.startNetworkRequest stored in SessionState under the intent's
 * "requestId" (in demo mode, answered by the HTTP simulator): posts it as JSON to base_url + its service path, reads the answer into the request's
 * data container, and answers the listener waiting under that id with a Message: arg1 the status
 * (2002 success, 2008 error answer kept as the error container of the request type, 2016 service
 * unavailable, 2007 no network), arg2 the request type, obj the data container.
 */
public class NetworkService extends Service {

	public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
	/**
	 * Shared by every service here; a cached pool gives each request a thread and reclaims idle
	 * ones.
	 */
	public static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Answers reach listeners through this handler, so listeners run on the main thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A missing extra gives -1, which finds no request and stops the service.
		final long requestId = intent.getLongExtra("requestId", -1L);
		final BaseInfoObj info = (BaseInfoObj) SessionState.getInstance().baseInfoObjects.get(requestId);
		if (info == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = Utils.getStringOrNull(R.string.base_url) + info.getServicePath();
		// Serialized here on the main thread when the service starts, so later changes to the
		// request object are not sent.
		final String body = UnSecuredConfigService.gson().create().toJson(info);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Whether the simulator or the server answers is decided when the request runs.
				final Message message = AppContextHolder.httpSimEnabled
						? simulate(info.getServicePath(), info.getRequestType(), info.getResponseType())
						: call(url, body, info.getRequestType(), info.getResponseType(), info.getErrorType());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						SessionState state = SessionState.getInstance();
						// The request is dropped before the listener runs, whether the call
						// succeeded or not.
						state.baseInfoObjects.remove(requestId);
						if (message.obj instanceof BaseDataContainer) {
							// The container is stored before the listener is told, so the listener
							// can read it from SessionState.
							state.putDataContainer((BaseDataContainer) message.obj);
						}
						NetworkEventListener listener = state.getListener(requestId);
						if (listener != null) {
							listener.onNetworkEvent(message);
						}
						stopSelf(startId);
					}
				});
			}
		});
		return START_NOT_STICKY;
	}

	/**
	 * In demo mode the HTTP simulator answers instead of the bank server: its canned answer for the
	 * service path, or service unavailable where it has none.
	 */
	public static Message simulate(String path, int requestType, Class<?> responseType) {
		Message message = Message.obtain();
		message.arg2 = requestType;
		// Only the path is matched; the request body plays no part.
		String canned = Parser.getInstance().getResponse(path);
		if (canned == null) {
			message.arg1 = NetworkEventListener.Status.STATUS_SERVICE_UNAVAILABLE.code;
		} else {
			message.arg1 = NetworkEventListener.Status.STATUS_SUCCESS.code;
			// A null response type leaves obj null even on success.
			if (responseType != null) {
				message.obj = UnSecuredConfigService.gson().create().fromJson(canned, responseType);
			}
		}
		return message;
	}

	/**
	 * One call to the bank server: a GET without a body, else a JSON POST, with the session's
	 * headers. An error answer's body becomes the error container kept under the request type; a
	 * "guid" header on a success names the signed-in user, whose session is then the one signed in.
	 */
	public static Message call(String url, String body, int requestType, Class<?> responseType) {
		return call(url, body, requestType, responseType, ErrorDataContainer.class);
	}

	/** As above; an error answer's body is read into errorType (e.g. bill pay's validation errors). */
	public static Message call(String url, String body, int requestType, Class<?> responseType, Class<?> errorType) {
		Message message = Message.obtain();
		message.arg2 = requestType;
		Request.Builder request = new Request.Builder().url(url);
		try {
			for (Map.Entry<String, String> header : Utils.buildRequestHeaders().entrySet()) {
				// Headers with null values are left out, since OkHttp rejects a null header value.
				if (header.getValue() != null) {
					request.header(header.getKey(), header.getValue());
				}
			}
		} catch (AppPropertyException e) {
			// If the headers cannot be built, the request goes out with none of them.
			Utils.refreshLogSetting();
		}
		// Without a body OkHttp sends a GET.
		if (body != null) {
			request.post(RequestBody.create(body, JSON));
		}
		try (Response response = RetrofitFactory.client.newCall(request.build()).execute()) {
			// A missing body reads as "", which leaves obj null on success.
			String text = response.body() == null ? "" : response.body().string();
			if (response.isSuccessful()) {
				message.arg1 = NetworkEventListener.Status.STATUS_SUCCESS.code;
				if (response.header("guid") != null) {
					SessionState.getInstance().setUserId(response.header("guid"));
					// The pending key becomes the signed-in session only when the server names the
					// user.
					SessionState.getInstance().sessionKey = SessionState.getInstance().pendingSessionKey;
				}
				if (response.header("consumer_key") != null) {
					// The device's client credentials go to the user's token vault.
					SecureTokenStore tokens = SecureVaultInitializer.get(SecureTokenStore.class);
					tokens.writeToken(androidx.activity.o_2.G(), response.header("consumer_key"));
					tokens.writeToken(androidx.activity.o_2.I(), response.header("consumer_secret"));
				}
				if (responseType != null && !text.isEmpty()) {
					message.obj = UnSecuredConfigService.gson().create().fromJson(text, responseType);
				}
			} else if (response.code() >= 500) {
				// Any 5xx is service unavailable and keeps no error container.
				message.arg1 = NetworkEventListener.Status.STATUS_SERVICE_UNAVAILABLE.code;
			} else {
				// errorType must be ErrorDataContainer or a subclass, or this cast throws. An
				// empty body parses to null and gets a fresh container below.
				ErrorDataContainer error = (ErrorDataContainer) UnSecuredConfigService.gson().create().fromJson(text, errorType);
				if (error == null) {
					error = new ErrorDataContainer();
				}
				// This branch takes every non-success code below 500, e.g. a 401 is kept with
				// status 401.
				error.setHttpStatusCode(response.code());
				SessionState.getInstance().setErrorContainer(requestType, error);
				message.arg1 = NetworkEventListener.Status.STATUS_SERVER_ERROR.code;
			}
		} catch (IOException e) {
			// Connection failures and timeouts both arrive as IOException.
			message.arg1 = NetworkEventListener.Status.STATUS_NO_NETWORK.code;
		} catch (JsonSyntaxException e) {
			// A body that is not valid JSON for the type, on success or on error, gives
			// STATUS_FAIL.
			message.arg1 = NetworkEventListener.Status.STATUS_FAIL.code;
		}
		return message;
	}
}
