/*
 * Consumer holding a service object; accept only casts that object to GliaService and its argument
 * to the event type, so a wrongly typed argument throws ClassCastException.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.helper.GliaService;

import java.util.function.Consumer;

public final class GliaServiceAcceptor implements Consumer {
    public final Object service;

    public GliaServiceAcceptor(Object service) {
        this.service = service;
    }

    @Override
    public void accept(Object obj) {
        // The event is received but not acted upon.
        GliaService service = (GliaService) this.service;
        l9.a_2 event = (l9.a_2) obj;
    }
}
