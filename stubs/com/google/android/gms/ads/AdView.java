// Stand-in for com.google.android.gms.ads (not served by any registry here): a banner view that
// shows nothing, with only the members this app calls, written from its callers. No ad ever
// loads: loadAd reports a failure to the listener, so the app's own no-ad branches run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view in place of a banner ad. It takes no space unless its layout gives it some. */
public class AdView extends View {
    private final NoFill noFill = new NoFill();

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
        noFill.listener = listener;
    }

    /** Never loads: reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread. */
    public void loadAd(AdRequest request) {
        noFill.post();
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops a failure report that has not been delivered yet. */
    public void destroy() {
        noFill.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
