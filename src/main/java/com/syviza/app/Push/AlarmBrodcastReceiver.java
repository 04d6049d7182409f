/*
 * Starts the AlarmReceiver service whenever a broadcast arrives; any exception is printed and
 * swallowed, so onReceive returns normally.
 */
package com.syviza.app.Push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBrodcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, AlarmReceiver.class));

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
