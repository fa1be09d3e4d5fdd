/*
 * Callbacks for applying or cancelling a lock-screen background change.
 */
package com.mellefen.view;

public interface ChangeLockScreenCallBack {
    public void onApplyChangeBackground();

    void onCancelChangeBackgroud();
}
