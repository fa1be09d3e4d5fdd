/*
 * Connects the ad view and three image views of BoostedFinish to views found by id under a root
 * view, and clears them on unbind. Each lookup is required, so a missing id or a wrong view type
 * stops construction with an exception.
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

public class BoostedFinish_ViewBinding implements Unbinder {
    private BoostedFinish target;

    @UiThread
    public BoostedFinish_ViewBinding(BoostedFinish target) {
        // Uses the window's decor view as root, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoostedFinish_ViewBinding(BoostedFinish target, View source) {
        this.target = target;

        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
        target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoostedFinish target = this.target;
        // Guards against a second unbind, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdView = null;
        target.img_back = null;
        target.img_share = null;
        target.ivBlink = null;
    }
}
