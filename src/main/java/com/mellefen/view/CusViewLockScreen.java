/*
 * Wraps six pattern widgets and a PIN pad in one view and funnels whichever the user completes
 * into a single password check. Construction inflates the layout, hides every input widget and
 * wires each one's completion callback. setTypeLockView then shows the widget for a lock type, and
 * hideAllView hides it again before another type is shown. Patterns 0 to 4 and the PIN pad pass
 * their string to OnLockViewChange.checkPassword after a short Handler delay, while pattern 5
 * passes its joined node indices at once. setListenerLockViewChange must be called before any
 * input can complete, since every callback uses the listener without a null check.
 */
package com.mellefen.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.reginald.patternlockview.PatternLockView;
import com.mellefen.applock.R;
import com.mellefen.manager.Constant;
import com.mellefen.utils.CommonUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CusViewLockScreen extends RelativeLayout {
    /**
     * Five widgets of one pattern library (indexes 0 to 4) and one of another (index 5); the last
     * has its own listener, reset and enable calls.
     */
    PatternLockView patternLockView0, partnernLockView1, partnernLockView2, partnernLockView3, partnernLockView4;
    PatternLockerView partnernLockView5;
    /**
     * Dots that mirror the PIN length, linked to pinLockView in setEvent.
     */
    IndicatorDots indicatorDots;
    PinLockView pinLockView;
    /**
     * Receives every completed entry; null until setListenerLockViewChange is called.
     */
    OnLockViewChange listenerLockViewChange;
    Context mContext;
    /**
     * Container of the PIN pad and dots, shown and hidden together with them.
     */
    LinearLayout layoutPincode;

    public CusViewLockScreen(Context context) {
        super(context);
        init(context);
    }

    public CusViewLockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CusViewLockScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListenerLockViewChange(OnLockViewChange listenerLockViewChange) {
        this.listenerLockViewChange = listenerLockViewChange;
    }

    /**
     * mContext is stored first because the PIN callbacks use it for vibration, and initView must
     * run before setEvent, which attaches listeners to the views that initView finds.
     */
    private void init(Context context) {
        this.mContext = context;
        initView();
        setEvent();
    }

    private void initView() {
        // Inflates into this view itself, so findViewById below searches the inflated children.
        inflate(getContext(), R.layout.cusview_lockview, this);
        patternLockView0 = findViewById(R.id.pattern_lock_view_0);
        partnernLockView1 = findViewById(R.id.pattern_lock_view_1);
        partnernLockView2 = findViewById(R.id.pattern_lock_view_2);
        partnernLockView3 = findViewById(R.id.pattern_lock_view_3);
        partnernLockView4 = findViewById(R.id.pattern_lock_view_4);
        partnernLockView5 = findViewById(R.id.pattern_lock_view_5);
        layoutPincode = findViewById(R.id.layoutPincode);
        pinLockView = findViewById(R.id.pin_lock_view);
        indicatorDots = findViewById(R.id.indicator_dots);
        // Every input widget starts hidden, so nothing is shown until setTypeLockView picks one.
        patternLockView0.setVisibility(GONE);
        partnernLockView1.setVisibility(GONE);
        partnernLockView2.setVisibility(GONE);
        partnernLockView3.setVisibility(GONE);
        partnernLockView4.setVisibility(GONE);
        partnernLockView5.setVisibility(GONE);
        pinLockView.setVisibility(GONE);

    }

    private void setEvent() {
        patternLockView0.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password password) {
                // The Handler is built on the thread delivering the callback, normally the main
                // thread, so checkPassword runs there 200 ms later with the library's password
                // string.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerLockViewChange.checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });
        partnernLockView1.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerLockViewChange.checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });
        partnernLockView2.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerLockViewChange.checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });
        partnernLockView3.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerLockViewChange.checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });
        partnernLockView4.setCallBack(new PatternLockView.CallBack() {
            @Override
            public int onFinish(final PatternLockView.Password password) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerLockViewChange.checkPassword(password.string);
                    }
                }, 200);

                return 1;
            }
        });
        // Index 5 uses a different library whose listener reports the hit nodes as a list of
        // indices.
        partnernLockView5.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(@NotNull PatternLockerView patternLockerView5) {

            }

            @Override
            public void onChange(@NotNull PatternLockerView patternLockerView5, @NotNull List<Integer> list) {
            }

            @Override
            public void onComplete(@NotNull PatternLockerView patternLockerView5, @NotNull List<Integer> list) {
                // Joins node indices in hit order with no separator, e.g. nodes [0, 4, 8] give
                // "048"; this widget checks at once rather than after a delay.
                StringBuilder password = new StringBuilder();
                for (Integer index : list) {
                    password.append(index);
                }
                listenerLockViewChange.checkPassword(password.toString());
            }

            @Override
            public void onClear(@NotNull PatternLockerView patternLockerView5) {

            }
        });

        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(final String pin) {

                // Vibrates on completion as well as on every digit change, then defers the check
                // by 250 ms.
                CommonUtils.lightVibration(mContext);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listenerLockViewChange.checkPassword(pin);

                    }
                }, 250);

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                CommonUtils.lightVibration(mContext);

            }
        });
        // Links the dots so they fill as digits are entered and clear on resetPinLockView.
        pinLockView.attachIndicatorDots(indicatorDots);


    }

    /**
     * Only shows; it never hides another widget, so when switching types call hideAllView first or
     * two widgets stay visible. An unknown type changes nothing. The log line writes the type with
     * fixed text after it.
     */
    public void setTypeLockView(int type) {
        Log.d("selectlocktype", "type: " + type + " pincode: 1");
        switch (type) {
            // The PIN type needs three views shown: the container, the pad and its dots.
            case Constant.PIN_CODE:
                layoutPincode.setVisibility(VISIBLE);
                pinLockView.setVisibility(VISIBLE);
                indicatorDots.setVisibility(VISIBLE);
                break;
            case Constant.PATTERN_0:
                patternLockView0.setVisibility(VISIBLE);
                break;
            case Constant.PATTERN_1:
                partnernLockView1.setVisibility(VISIBLE);
                break;
            case Constant.PATTERN_2:
                partnernLockView2.setVisibility(VISIBLE);
                break;
            case Constant.PATTERN_3:
                partnernLockView3.setVisibility(VISIBLE);
                break;
            case Constant.PATTERN_4:
                partnernLockView4.setVisibility(VISIBLE);
                break;
            case Constant.PATTERN_5:
                partnernLockView5.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Clears any entry in all seven widgets, visible or not, so a failed attempt leaves nothing
     * drawn.
     */
    public void reset() {
        pinLockView.resetPinLockView();
        patternLockView0.reset();
        partnernLockView1.reset();
        partnernLockView2.reset();
        partnernLockView3.reset();
        partnernLockView4.reset();
        partnernLockView5.clearHitState();
    }

    /**
     * Pattern 5 needs three calls to follow b: the standard enabled and clickable flags and its
     * own setisEnabled flag.
     */
    public void setEnableInteractive(boolean b) {
        patternLockView0.setEnabled(b);
        partnernLockView1.setEnabled(b);
        partnernLockView2.setEnabled(b);
        partnernLockView3.setEnabled(b);
        partnernLockView4.setEnabled(b);
        pinLockView.setEnabled(b);
        partnernLockView5.setEnabled(b);
        partnernLockView5.setClickable(b);
        partnernLockView5.setisEnabled(b);

    }

    /**
     * Passes b to pattern 5's status display and then turns its input off whatever b is;
     * setEnableInteractive(true) turns it back on.
     */
    public void updateStatus(boolean b) {
        partnernLockView5.updateStatus(b);
        partnernLockView5.setisEnabled(false);
    }

    /**
     * Hides only the first visible widget in this order and stops, so it relies on setTypeLockView
     * having shown at most one; e.g. if patterns 0 and 5 were both shown, one call leaves pattern
     * 5 visible. Hiding the PIN pad also hides its dots and container.
     */
    public void hideAllView() {
        if (patternLockView0.getVisibility() == VISIBLE) {
            patternLockView0.setVisibility(GONE);
        } else if (partnernLockView1.getVisibility() == VISIBLE) {
            partnernLockView1.setVisibility(GONE);
        } else if (partnernLockView2.getVisibility() == VISIBLE) {
            partnernLockView2.setVisibility(GONE);
        } else if (partnernLockView3.getVisibility() == VISIBLE) {
            partnernLockView3.setVisibility(GONE);
        } else if (partnernLockView4.getVisibility() == VISIBLE) {
            partnernLockView4.setVisibility(GONE);
        } else if (partnernLockView5.getVisibility() == VISIBLE) {
            partnernLockView5.setVisibility(GONE);
        } else if (pinLockView.getVisibility() == VISIBLE) {
            pinLockView.setVisibility(GONE);
            indicatorDots.setVisibility(GONE);
            layoutPincode.setVisibility(GONE);
        }

    }

    /**
     * Called with the entered string: the library's password string for patterns 0 to 4, joined
     * node indices for pattern 5, and the digits for the PIN pad.
     */
    public interface OnLockViewChange {
        void checkPassword(String password);
    }
}
