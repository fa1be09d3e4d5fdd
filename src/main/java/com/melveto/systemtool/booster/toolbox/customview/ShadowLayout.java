package com.melveto.systemtool.booster.toolbox.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card: a FrameLayout raised by an elevation, so the system draws its shadow.
 */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(6 * context.getResources().getDisplayMetrics().density);
    }
}
