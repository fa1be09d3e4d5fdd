/*
 * Turns phone-state and new-outgoing-call broadcasts into call events and uses the incoming-call
 * ones to hide or restore the lock overlay through SHOW_HIDE broadcasts. onReceive maps the state
 * string to a TelephonyManager constant and passes it to onCallStateChanged, which compares it
 * with the static lastState to tell a ringing, missed or finished call apart. A ringing call hides
 * the overlay; a missed or ended incoming call resets the Paper "display" and "is_allow_showlock"
 * flags and shows it again. The outgoing-call hooks do nothing.
 */
package com.mellefen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import io.paperdb.Paper;

import java.util.Date;

public class PhonecallReceiver extends BroadcastReceiver {

    //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set on RINGING and cleared by an OFFHOOK that does not follow RINGING; on IDLE it picks the
     * incoming or outgoing end callback.
     */
    private static boolean isIncoming;
    /**
     * Holds the Paper "display" value read when a call rings; it is only logged.
     */
    private static boolean isShowing;
    private static String savedNumber;  //because the passed incoming is only valid in ringing
    private static Date callStartTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        //We listen to two intents.  The new outgoing call only tells us of an outgoing call.  We use it to get the number.
        if (intent != null) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // The outgoing-call broadcast carries no state; it only records the number for the
                // outgoing callbacks.
                savedNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
            } else if (intent.getExtras() != null) {
                String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                int state = TelephonyManager.CALL_STATE_IDLE;
                // A null, IDLE or unrecognised state string all count as IDLE.
                if (stateStr != null && !stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        state = TelephonyManager.CALL_STATE_OFFHOOK;
                    } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        state = TelephonyManager.CALL_STATE_RINGING;
                    }
                }

                onCallStateChanged(context, state, number);
            }
        }



    }

    //Derived classes should override these to respond to specific events of interest
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
        isShowing = Paper.book().read("display",false);
        Log.d("isShowLockScreen3", isShowing + "");
            Intent showHideIntent = new Intent();
            showHideIntent.setAction(LockScreenViewService.BROADCAST_ACTION);
            // SHOWLOCK false makes the service receivers hide the overlay; they read PHONE_RECEIVE
            // only when SHOWLOCK is true.
            showHideIntent.putExtra("SHOWLOCK", false);
            showHideIntent.putExtra("PHONE_RECEIVE",true);
            showHideIntent.setPackage(ctx.getPackageName());
            ctx.sendBroadcast(showHideIntent);




    }

    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {

    }

    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Paper.book().write("is_allow_showlock",true);
        Paper.book().write("display",false);
        Intent showHideIntent = new Intent();
        showHideIntent.setAction(LockScreenViewService.BROADCAST_ACTION);
        // SHOWLOCK true with PHONE_RECEIVE true shows the overlay without the hide-first step used
        // on screen off.
        showHideIntent.putExtra("SHOWLOCK", true);
        showHideIntent.putExtra("PHONE_RECEIVE",true);
        showHideIntent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(showHideIntent);
    }

    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {

    }

    protected void onMissedCall(Context ctx, String number, Date start) {
        Paper.book().write("display",false);
        Paper.book().write("is_allow_showlock",true);
        Intent showHideIntent = new Intent();
        showHideIntent.setAction(LockScreenViewService.BROADCAST_ACTION);
        showHideIntent.putExtra("SHOWLOCK", true);
        showHideIntent.putExtra("PHONE_RECEIVE",true);
        showHideIntent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(showHideIntent);
    }

    //Deals with actual events
    public void onCallStateChanged(Context context, int state, String number) {
        // lastState starts as IDLE, so an IDLE broadcast before any call is ignored.
        if (lastState == state) {
            //No change, debounce extras
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING: {
                Log.d("ToShowLockReceiver2", "state: CALL_STATE_RINGING");
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                Log.d("ToShowLockReceiver2", "state: CALL_STATE_OFFHOOK");
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    // An OFFHOOK that does not follow RINGING is treated as an outgoing call.
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }

                break;
            }
            case TelephonyManager.CALL_STATE_IDLE:
                // Examples: RINGING then IDLE is a missed call; RINGING, OFFHOOK, IDLE leaves
                // isIncoming true and ends an incoming call; IDLE, OFFHOOK, IDLE ends an outgoing
                // call.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    //Ring but no pickup-  a miss
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                break;
        }
        // Saved only after dispatch, so each case above compares against the previous state.
        lastState = state;
    }
}
