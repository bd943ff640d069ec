package com.banking.bankinglibrary.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The app's event bus. A screen registers as a listener while it shows: one with subscriber
 * methods then gets the events posted; one without has nothing to receive.
 */
public class SharedInstance extends EventBus {

    public void registerListener(Object listener) {
        // EventBus register() fails for a class with no public @Subscribe method. getMethods()
        // lists the public ones, inherited included, so such listeners are skipped.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                // Registering twice also fails. The loop stops at the first annotated method
                // found.
                if (!isRegistered(listener)) {
                    register(listener);
                }
                return;
            }
        }
    }

    public void unregisterListener(Object listener) {
        if (isRegistered(listener)) {
            unregister(listener);
        }
    }
}
