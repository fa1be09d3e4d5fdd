// Stand-in for com.andrognito.pinlockview (not served by any registry here): a small working PIN
// pad with only the members this app calls, written from its callers.
package com.andrognito.pinlockview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A PIN pad: keys 1-9, 0 and a delete key in four rows. It keeps the typed digits, up to
 * DEFAULT_PIN_LENGTH of them, and reports every change to its PinLockListener: onPinChange on
 * each change, then onComplete when the pin is full, or onEmpty when it becomes empty. Digits
 * typed while the pin is full are ignored. While disabled, the keys do not respond.
 */
public class PinLockView extends LinearLayout {
    static final int DEFAULT_PIN_LENGTH = 4;

    private static final int KEY_COLOR = 0xFFEEEEEE;
    private static final int KEY_PRESSED_COLOR = 0xFF90CAF9;
    private static final int KEY_TEXT_COLOR = 0xFF212121;
    private static final String DELETE_LABEL = "DEL";

    private final List<View> keys = new ArrayList<>();
    private final StringBuilder pin = new StringBuilder();
    private final int pinLength = DEFAULT_PIN_LENGTH;
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {null, "0", DELETE_LABEL},
        };
        for (String[] labels : rows) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (String label : labels) {
                View key = createKey(context, label);
                keys.add(key);
                row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** A null label gives an empty, inert cell that keeps the grid aligned. */
    private View createKey(Context context, final String label) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView key = new TextView(context);
        key.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        key.setPadding(padding, padding, padding, padding);
        if (label == null) {
            key.setVisibility(INVISIBLE);
            return key;
        }
        key.setText(label);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, label.equals(DELETE_LABEL) ? 18 : 26);
        key.setTextColor(ColorStateList.valueOf(KEY_TEXT_COLOR));
        key.setBackground(keyBackground(density));
        key.setClickable(true);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled()) {
                    return;
                }
                if (label.equals(DELETE_LABEL)) {
                    deleteDigit();
                } else {
                    typeDigit(label.charAt(0));
                }
            }
        });
        return key;
    }

    private static StateListDrawable keyBackground(float density) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, roundedRect(KEY_PRESSED_COLOR, density));
        background.addState(new int[]{}, roundedRect(KEY_COLOR, density));
        return background;
    }

    private static GradientDrawable roundedRect(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(12 * density);
        // A transparent border leaves a gap between neighbouring keys.
        drawable.setStroke((int) (4 * density), 0x00000000);
        return drawable;
    }

    private void typeDigit(char digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin.append(digit);
        pinChanged();
        if (pin.length() == pinLength && listener != null) {
            listener.onComplete(pin.toString());
        }
    }

    private void deleteDigit() {
        if (pin.length() == 0) {
            return;
        }
        pin.deleteCharAt(pin.length() - 1);
        pinChanged();
        if (pin.length() == 0 && listener != null) {
            listener.onEmpty();
        }
    }

    private void pinChanged() {
        updateDots();
        if (listener != null) {
            listener.onPinChange(pin.length(), pin.toString());
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.setFilledCount(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Links the dots to this pad: they show one dot per pin digit and fill as digits are typed. */
    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
            updateDots();
        }
    }

    /** Clears the typed pin. If it held digits, onPinChange(0, "") and onEmpty are reported. */
    public void resetPinLockView() {
        if (pin.length() == 0) {
            updateDots();
            return;
        }
        pin.setLength(0);
        pinChanged();
        if (listener != null) {
            listener.onEmpty();
        }
    }

    /** Enables or disables every key; disabled keys are dimmed and ignore taps. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (View key : keys) {
            key.setEnabled(enabled);
            key.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
