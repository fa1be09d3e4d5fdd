/*
 * RelativeLayout that measures its height with the width's measure spec, which makes it square
 * when the width is exact.
 */
package com.mellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    /** Constructor. */
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    /** Constructor. */
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Constructor. */
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** {@inheritDoc} */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing widthMeasureSpec as the height spec means, e.g., an exact width of 300 px gives
        // a height of 300 px, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
