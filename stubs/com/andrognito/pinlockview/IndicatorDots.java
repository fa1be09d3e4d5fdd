// Stand-in for com.andrognito.pinlockview (not served by any registry here): a small working PIN
// pad with only the members this app calls, written from its callers.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per pin digit: a dot is filled for each digit typed so far. A PinLockView
 * drives it once attached with PinLockView.attachIndicatorDots.
 */
public class IndicatorDots extends View {
    private static final int EMPTY_COLOR = 0xFF616161;
    private static final int FILLED_COLOR = 0xFF1E88E5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int pinLength = PinLockView.DEFAULT_PIN_LENGTH;
    private int filledCount;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2 * density);
        emptyPaint.setColor(EMPTY_COLOR);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(FILLED_COLOR);
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
        invalidate();
    }

    void setFilledCount(int filledCount) {
        this.filledCount = filledCount;
        invalidate();
    }

    private float dotRadius() {
        return 7 * density;
    }

    private float dotSpacing() {
        return 24 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pinLength * dotSpacing()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (dotSpacing()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = dotSpacing();
        float radius = dotRadius();
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (contentWidth - pinLength * spacing) / 2f + spacing / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pinLength; i++) {
            float cx = startX + i * spacing;
            canvas.drawCircle(cx, cy, radius, i < filledCount ? filledPaint : emptyPaint);
        }
    }
}
