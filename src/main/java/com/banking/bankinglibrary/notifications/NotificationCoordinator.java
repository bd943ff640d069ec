package com.banking.bankinglibrary.notifications;

import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSRequest;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.registry.SessionState;
import base.TypedEvent;
import notificationservice.NotificationServiceListener;
import notificationsettings.NotificationSettingsListener;

/**
 * Sends the notification service's requests to the bank and hands each answer, as an event, to
 * the settings listeners; a failed request goes to the service listener.
 */
public abstract class NotificationCoordinator implements NetworkEventListener {

    /**
     * A copy-on-write list, so post walks a snapshot and a listener may add or remove listeners
     * from inside onEvent.
     */
    private final List<NotificationSettingsListener> listeners = new CopyOnWriteArrayList<>();
    private NotificationServiceListener serviceListener;

    public void addListener(NotificationSettingsListener listener) {
        // Each listener is kept at most once, so one event reaches it only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NotificationSettingsListener listener) {
        listeners.remove(listener);
    }

    public void setServiceListener(NotificationServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    /** Hands the event to every listener, on the main thread. */
    public void post(TypedEvent event) {
        for (NotificationSettingsListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /** Sends the request through the network service; its answer comes to onNetworkEvent. */
    public void send(NSRequest request) {
        // The request and this listener are stored under the request id before the service starts,
        // because NetworkService looks both up by that id and stops at once when no request is
        // stored.
        SessionState state = SessionState.getInstance();
        state.putBaseInfo(request, request.requestId);
        state.addListener(request.requestId, this);
        Intent intent = new Intent(Utils.context, NetworkService.class);
        intent.putExtra("requestId", request.requestId);
        Utils.context.startService(intent);
    }

    @Override
    public void onNetworkEvent(Message message) {
        if (message.arg1 == Status.STATUS_SUCCESS.code) {
            // arg2 is the request type, TYPE_BASE plus the ordinal: 1303 gives DELETE_DESTINATION.
            // Only a success posts an event; a failure goes only to the service listener and is
            // dropped when none is set.
            post(answered(NSEventEnum.values()[message.arg2 - NSRequest.TYPE_BASE], message.obj));
            if (serviceListener != null) {
                serviceListener.onServiceReady();
            }
        } else if (serviceListener != null) {
            serviceListener.onServiceError(String.valueOf(message.arg1), String.valueOf(message.obj));
        }
    }

    /** The event telling of the bank's answer to a request of this kind. */
    public abstract TypedEvent answered(NSEventEnum event, Object answer);
}
