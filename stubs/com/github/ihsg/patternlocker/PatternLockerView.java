// Stand-in for com.github.ihsg.patternlocker (not served by any registry here): a small working
// 3x3 pattern grid with only the members this app calls, written from its callers.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.util.AttributeSet;

import com.reginald.patternlockview.PatternGridView;

import java.util.ArrayList;

/**
 * The 3x3 PatternGridView. The listener hears onStart, onChange for each added node, and
 * onComplete with the node numbers when the finger lifts. The pattern stays drawn until
 * clearHitState() or the next touch. Touches are taken only while the view is enabled, clickable
 * and enabled through setisEnabled; all three are on at first.
 */
public class PatternLockerView extends PatternGridView {
    private static final int ERROR_COLOR = 0xFFE53935;

    private boolean isError;
    private boolean inputEnabled = true;
    private OnPatternChangeListener listener;

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Turns touch input on or off, alongside setEnabled and setClickable. */
    public void setisEnabled(boolean enabled) {
        this.inputEnabled = enabled;
    }

    /** Redraws the current pattern in the error color when isError is true, else normally. */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    /** Clears the drawn pattern and its error state; onClear is reported if nodes were drawn. */
    public void clearHitState() {
        boolean hadNodes = !selected.isEmpty();
        isError = false;
        clearNodes();
        if (hadNodes && listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected boolean acceptsTouch() {
        return super.acceptsTouch() && isClickable() && inputEnabled;
    }

    @Override
    protected void clearPattern() {
        clearHitState();
    }

    @Override
    protected void onPatternStart() {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    protected void onNodeAdded() {
        if (listener != null) {
            listener.onChange(this, new ArrayList<>(selected));
        }
    }

    @Override
    protected void onPatternComplete() {
        if (listener != null) {
            listener.onComplete(this, new ArrayList<>(selected));
        }
    }

    @Override
    protected int patternColor() {
        return isError ? ERROR_COLOR : super.patternColor();
    }
}
