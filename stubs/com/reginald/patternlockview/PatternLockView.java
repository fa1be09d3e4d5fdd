// Stand-in for com.reginald.patternlockview (not served by any registry here): a small working 3x3
// pattern grid with only the members this app calls, written from its callers.
package com.reginald.patternlockview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 3x3 PatternGridView. When the finger lifts after selecting at least one node, the
 * CallBack gets the pattern as a Password whose string is the node numbers joined with no
 * separator, for example "0125". The finished pattern stays drawn for the finish timeout and is
 * then cleared; reset() clears it at once. While disabled, touches are ignored.
 */
public class PatternLockView extends PatternGridView {
    private static final long DEFAULT_FINISH_TIMEOUT = 1000L;

    /** The entered pattern. */
    public static class Password {
        /** The node numbers in the order drawn, joined with no separator. */
        public final String string;

        Password(String string) {
            this.string = string;
        }
    }

    /** Receives each finished pattern. */
    public interface CallBack {
        /**
         * Called when the finger lifts after drawing a pattern. The stand-in does not use the
         * returned value.
         */
        int onFinish(Password password);
    }

    private CallBack callBack;
    private long finishTimeout = DEFAULT_FINISH_TIMEOUT;

    private final Runnable clearAfterFinish = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** How long, in milliseconds, a finished pattern stays drawn before it is cleared. */
    public void setFinishTimeout(long finishTimeout) {
        this.finishTimeout = finishTimeout;
    }

    /** Clears the drawn pattern at once. */
    public void reset() {
        removeCallbacks(clearAfterFinish);
        clearNodes();
    }

    @Override
    protected void clearPattern() {
        reset();
    }

    @Override
    protected void onPatternComplete() {
        StringBuilder string = new StringBuilder();
        for (Integer node : selected) {
            string.append(node);
        }
        if (callBack != null) {
            callBack.onFinish(new Password(string.toString()));
        }
        removeCallbacks(clearAfterFinish);
        postDelayed(clearAfterFinish, finishTimeout);
    }

    /** A pattern still drawn when the view leaves the window is cleared. */
    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
