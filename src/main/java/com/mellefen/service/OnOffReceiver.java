/*
 * On screen off, sets the Paper flags "is_allow_showlock" to true and "display" to false, then
 * sends an in-package SHOW_HIDE broadcast with SHOWLOCK true and no PHONE_RECEIVE, which makes the
 * lock service hide and then re-show its overlay.
 */
package com.mellefen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.paperdb.Paper;

public class OnOffReceiver extends BroadcastReceiver {

    public OnOffReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BootReceiverlock", "OnOffReceiver true" );

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            Paper.book().write("is_allow_showlock",true);
            Paper.book().write("display",false);
            Intent showLockIntent = new Intent();
            showLockIntent.setAction(LockScreenViewService.BROADCAST_ACTION);
            showLockIntent.putExtra("SHOWLOCK", true);
            // Setting the package limits delivery to this app's own receivers.
            showLockIntent.setPackage(context.getPackageName());
            context.sendBroadcast(showLockIntent);
        }
    }
}
