package com.banking.bankinglibrary.events;

/**
 * Posted on the app's event bus when the user confirms a dialog raised by a deep link.
 */
public class DeeplinkDialogEvent {
}
