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
            Intent intent1 = new Intent();
            intent1.setAction(LockScreenViewService.BROADCAST_ACTION);
            intent1.putExtra("SHOWLOCK", true);
            intent1.setPackage(context.getPackageName());
            context.sendBroadcast(intent1);
        }
    }
}
