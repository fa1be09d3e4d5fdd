// Stand-in for com.google.android.gms.ads (not served by any registry here): a banner view that
// shows nothing, with only the members this app calls, written from its callers. No ad ever
// loads: loadAd reports a failure to the listener, so the app's own no-ad branches run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** An empty view in place of a banner ad. It takes no space unless its layout gives it some. */
public class AdView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    /**
     * Posted rather than run at once, because callers call loadAd before setAdListener. The
     * listener set by the time this runs gets the failure.
     */
    private final Runnable reportNoFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Never loads: reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread. */
    public void loadAd(AdRequest request) {
        mainHandler.removeCallbacks(reportNoFill);
        mainHandler.post(reportNoFill);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops a failure report that has not been delivered yet. */
    public void destroy() {
        mainHandler.removeCallbacks(reportNoFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
