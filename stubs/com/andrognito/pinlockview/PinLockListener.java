// Stand-in for com.andrognito.pinlockview (not served by any registry here): a small working PIN
// pad with only the members this app calls, written from its callers.
package com.andrognito.pinlockview;

/** Receives what is typed on a PinLockView. */
public interface PinLockListener {
    /** Called once the pin reaches the pad's length, after the last onPinChange. */
    void onComplete(String pin);

    /** Called when the typed pin becomes empty again (delete key or resetPinLockView). */
    void onEmpty();

    /** Called after every change of the typed pin, with its new length and content. */
    void onPinChange(int pinLength, String intermediatePin);
}
