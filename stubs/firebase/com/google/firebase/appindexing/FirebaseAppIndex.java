/*
 * Stand-in for Firebase App Indexing, which is not served: the app's index, kept in memory.
 */
package com.google.firebase.appindexing;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAppIndex {

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final List<Indexable> index = new CopyOnWriteArrayList<>();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public void update(Indexable... indexables) {
        index.addAll(Arrays.asList(indexables));
    }
}
