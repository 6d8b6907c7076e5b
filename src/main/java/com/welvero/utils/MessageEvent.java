package com.welvero.utils;

/**
 * Posted on EventBus by JSActivity: "yes" after a login, anything else sends MainActivity home.
 */
public class MessageEvent {

    /**
     * Final, so an event's message never changes after posting.
     */
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
