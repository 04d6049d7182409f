/*
 * Handles each intent on the IntentService worker thread. It collects Indexable entries into a
 * list and, only when the list is non-empty, passes them as an array to FirebaseAppIndex.update;
 * any exception is printed and swallowed.
 */
package com.syviza.app.Core;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.List;

public class AppIndexingService extends IntentService {

    public AppIndexingService() {
        // The name given to super labels the worker thread that IntentService creates for this
        // service.
        super("AppIndexingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            List<Indexable> noteList = new ArrayList<>();

            //make a list of all the notes we plan to add (can add more if need be)

            if (noteList.size() > 0) {
                // update() takes an array of objects
                Indexable[] noteArray = (noteList.toArray(new Indexable[noteList.size()]));
                FirebaseAppIndex.getInstance().update(noteArray); //upload the list to index
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
