// Stand-in for com.google.android.gms.ads (not served by any registry here): the failure report
// that AdView and InterstitialAd share, since no ad ever loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread's next turn rather than at once,
 * because callers call loadAd before setAdListener; the listener set by then gets the failure.
 */
final class NoFill implements Runnable {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    AdListener listener;

    void post() {
        mainHandler.removeCallbacks(this);
        mainHandler.post(this);
    }

    /** Drops a failure report that has not been delivered yet. */
    void cancel() {
        mainHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
