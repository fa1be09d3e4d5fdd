// Stand-in for com.google.android.gms.ads (not served by any registry here): the ad event
// listener, with only the callbacks this app overrides, written from its callers.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every method does nothing by default. With the stand-in service only
 * onAdFailedToLoad is ever called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
