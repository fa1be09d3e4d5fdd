/*
 * Completion callback with no arguments, called through onSuccess().
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface OnSortCompleteCallBack {
    void onSuccess();
}
