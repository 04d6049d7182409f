/*
 * Stand-in for Firebase App Indexing's Indexable, which is not served: one entry of the app's index.
 */
package com.google.firebase.appindexing;

public interface Indexable {
}
