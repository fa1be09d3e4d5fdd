package com.melveto.systemtool.booster.toolbox;

import com.mellefen.applock.R;

/**
 * The screen after a junk clean, also shown when the last clean was less than 15 minutes ago. It
 * is the boost's finished screen with its own text.
 */
public class JustCleanJunkFinishActivity extends BoostedFinish {

    @Override
    protected int getMessage() {
        return R.string.junk_finished;
    }
}
