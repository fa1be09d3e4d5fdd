// Stand-in for com.google.android.gms.ads (not served by any registry here): a full-screen ad that
// never loads, with only the members this app calls, written from its callers. loadAd reports a
// failure to the listener and isLoaded() is false, so the app's own no-ad branches run.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that is never loaded and so is never shown. */
public final class InterstitialAd {
    private final NoFill noFill = new NoFill();

    public InterstitialAd(Context context) {
    }

    /** Accepted and ignored: no ad service is contacted. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        noFill.listener = listener;
    }

    /** Never loads: reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread. */
    public void loadAd(AdRequest request) {
        noFill.post();
    }

    /** Always false: no ad ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, as there is never an ad to show. */
    public void show() {
    }
}
