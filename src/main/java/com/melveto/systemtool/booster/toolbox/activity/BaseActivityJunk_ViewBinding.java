package com.melveto.systemtool.booster.toolbox.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of BaseActivityJunk, which binds no views itself; subclass bindings chain to it.
 */
public class BaseActivityJunk_ViewBinding implements Unbinder {
    private BaseActivityJunk target;

    @UiThread
    public BaseActivityJunk_ViewBinding(BaseActivityJunk target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
