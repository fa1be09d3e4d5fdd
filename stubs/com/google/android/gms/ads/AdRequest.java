// Stand-in for com.google.android.gms.ads (not served by any registry here): an ad request that
// carries nothing, with only the members this app calls, written from its callers.
package com.google.android.gms.ads;

/** An ad request. The stand-in ad service never fills it. */
public final class AdRequest {
    /** The error code given to onAdFailedToLoad: no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
