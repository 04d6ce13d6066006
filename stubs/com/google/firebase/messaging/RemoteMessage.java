package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase's push message (see FirebaseMessagingService): its data payload and, when
 * it carries one, its notification payload. Notification.getBody() is the message body.
 */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
