// Stand-in for Firebase Cloud Messaging's topic API. Not the real library: no server is told;
// subscribing does nothing.
package com.google.firebase.messaging;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
