/*
 * Stand-in for Firebase's topic subscriptions: this device's topics, kept in memory.
 */
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** The topics this device is subscribed to. */
    public final Set<String> topics = new ConcurrentSkipListSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
