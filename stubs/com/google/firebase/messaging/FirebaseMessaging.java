// Stand-in for Firebase Cloud Messaging's topic API. Not the real library: no server is told;
// the subscribed topics are only kept in memory.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
