// Stand-in for com.github.ihsg.patternlocker (not served by any registry here): a small working
// 3x3 pattern grid with only the members this app calls, written from its callers.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of nodes, numbered row by row from 0 (top left) to 8 (bottom right). A finger drawn
 * over the nodes selects them in order; a node passed over on a straight line between two
 * selected nodes is selected too. The listener hears onStart, onChange for each added node, and
 * onComplete with the node numbers when the finger lifts. The pattern stays drawn until
 * clearHitState() or the next touch. Touches are taken only while the view is enabled, clickable
 * and enabled through setisEnabled; all three are on at first.
 */
public class PatternLockerView extends View {
    private static final int SIZE = 3;

    private static final int NODE_COLOR = 0xFFBDBDBD;
    private static final int NODE_BORDER_COLOR = 0xFF424242;
    private static final int HIT_COLOR = 0xFF1E88E5;
    private static final int ERROR_COLOR = 0xFFE53935;

    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private final List<Integer> hitList = new ArrayList<>();
    private boolean drawing;
    private boolean isError;
    private boolean inputEnabled = true;
    private float fingerX;
    private float fingerY;
    private OnPatternChangeListener listener;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        nodePaint.setStyle(Paint.Style.FILL);
        nodePaint.setColor(NODE_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(NODE_BORDER_COLOR);
        hitPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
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
        boolean hadNodes = !hitList.isEmpty();
        hitList.clear();
        drawing = false;
        isError = false;
        invalidate();
        if (hadNodes && listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (280 * density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        int side = Math.min(width, height);
        // Square when the layout leaves the choice to the view.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = side;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = side;
        }
        setMeasuredDimension(width, height);
    }

    private float cellSize() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(w, h) / SIZE;
    }

    private float gridLeft() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (w - cellSize() * SIZE) / 2f;
    }

    private float gridTop() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (h - cellSize() * SIZE) / 2f;
    }

    private float centerX(int node) {
        return gridLeft() + (node % SIZE + 0.5f) * cellSize();
    }

    private float centerY(int node) {
        return gridTop() + (node / SIZE + 0.5f) * cellSize();
    }

    /** The node whose touch area (a bit larger than the drawn dot) holds the point, or -1. */
    private int nodeAt(float x, float y) {
        float hitRadius = cellSize() * 0.35f;
        for (int node = 0; node < SIZE * SIZE; node++) {
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                return node;
            }
        }
        return -1;
    }

    /**
     * Adds a node, first adding an unselected node lying exactly halfway from the last one, and
     * reports onChange.
     */
    private void hit(int node) {
        if (node < 0 || hitList.contains(node)) {
            return;
        }
        if (!hitList.isEmpty()) {
            int last = hitList.get(hitList.size() - 1);
            int rowSum = last / SIZE + node / SIZE;
            int colSum = last % SIZE + node % SIZE;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * SIZE + colSum / 2;
                if (!hitList.contains(middle)) {
                    hitList.add(middle);
                }
            }
        }
        hitList.add(node);
        if (listener != null) {
            listener.onChange(this, new ArrayList<>(hitList));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable() || !inputEnabled) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearHitState();
                drawing = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStart(this);
                }
                hit(nodeAt(fingerX, fingerY));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        hit(nodeAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    hit(nodeAt(fingerX, fingerY));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    hit(nodeAt(fingerX, fingerY));
                    invalidate();
                    if (!hitList.isEmpty() && listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitList));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearHitState();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = isError ? ERROR_COLOR : HIT_COLOR;
        linePaint.setColor(color);
        hitPaint.setColor(color);
        for (int i = 1; i < hitList.size(); i++) {
            int from = hitList.get(i - 1);
            int to = hitList.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (drawing && !hitList.isEmpty()) {
            int last = hitList.get(hitList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        float radius = cellSize() * 0.16f;
        for (int node = 0; node < SIZE * SIZE; node++) {
            boolean isHit = hitList.contains(node);
            canvas.drawCircle(centerX(node), centerY(node), radius, isHit ? hitPaint : nodePaint);
            canvas.drawCircle(centerX(node), centerY(node), radius, borderPaint);
        }
    }
}
