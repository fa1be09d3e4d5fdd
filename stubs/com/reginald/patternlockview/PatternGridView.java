// Stand-in for com.reginald.patternlockview and com.github.ihsg.patternlocker (not served by any
// registry here): the 3x3 pattern grid that both libraries' views share, written from their callers.
package com.reginald.patternlockview;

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
 * selected nodes is selected too. A new touch first clears the pattern, and a cancelled one
 * clears it. The subclass hears the pattern through the hooks below.
 */
public abstract class PatternGridView extends View {
    private static final int SIZE = 3;

    private static final int NODE_COLOR = 0xFFBDBDBD;
    private static final int NODE_BORDER_COLOR = 0xFF424242;
    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /** The selected nodes in the order drawn. */
    protected final List<Integer> selected = new ArrayList<>();
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public PatternGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        nodePaint.setStyle(Paint.Style.FILL);
        nodePaint.setColor(NODE_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(NODE_BORDER_COLOR);
        selectedPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Whether touches are taken now; by default while the view is enabled. */
    protected boolean acceptsTouch() {
        return isEnabled();
    }

    /** Clears the pattern; the subclass does it through clearNodes, adding what it must. */
    protected abstract void clearPattern();

    /** A finger went down on the grid and a new pattern began. */
    protected void onPatternStart() {
    }

    /** A node was added to the pattern. */
    protected void onNodeAdded() {
    }

    /** The finger lifted after selecting at least one node. */
    protected abstract void onPatternComplete();

    /** The color of the selected nodes and the lines between them. */
    protected int patternColor() {
        return SELECTED_COLOR;
    }

    /** Clears the selected nodes and ends any drawing. */
    protected void clearNodes() {
        selected.clear();
        drawing = false;
        invalidate();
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
     * reports onNodeAdded.
     */
    private void select(int node) {
        if (node < 0 || selected.contains(node)) {
            return;
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            int rowSum = last / SIZE + node / SIZE;
            int colSum = last % SIZE + node % SIZE;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * SIZE + colSum / 2;
                if (!selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(node);
        onNodeAdded();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!acceptsTouch()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                onPatternStart();
                select(nodeAt(fingerX, fingerY));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        select(nodeAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    select(nodeAt(fingerX, fingerY));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    select(nodeAt(fingerX, fingerY));
                    invalidate();
                    if (!selected.isEmpty()) {
                        onPatternComplete();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = patternColor();
        linePaint.setColor(color);
        selectedPaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        float radius = cellSize() * 0.16f;
        for (int node = 0; node < SIZE * SIZE; node++) {
            boolean isSelected = selected.contains(node);
            canvas.drawCircle(centerX(node), centerY(node), radius, isSelected ? selectedPaint : nodePaint);
            canvas.drawCircle(centerX(node), centerY(node), radius, borderPaint);
        }
    }
}
