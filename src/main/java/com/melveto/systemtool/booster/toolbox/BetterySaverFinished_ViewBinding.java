/*
 * Connects four view fields of BetterySaverFinished to views found by id under a root view, and
 * sets them back to null on unbind. Each lookup is required, so a missing id or a wrong view type
 * makes construction throw.
 */
package com.melveto.systemtool.booster.toolbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.mellefen.applock.R;

public class BetterySaverFinished_ViewBinding implements Unbinder {
    private BetterySaverFinished target;

    @UiThread
    public BetterySaverFinished_ViewBinding(BetterySaverFinished target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BetterySaverFinished_ViewBinding(BetterySaverFinished target, View source) {
        this.target = target;

        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'img_back'", ImageView.class);
        // img_share is filled from the view with id img_more, and img_back above from img_Back, so
        // the layout must use those exact ids.
        target.img_share = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_share'", ImageView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BetterySaverFinished target = this.target;
        // A second unbind throws because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_back = null;
        target.img_share = null;
        target.mAdView = null;
        target.ivBlink = null;
    }
}
