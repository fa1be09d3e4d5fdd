/*
 * Success callback that receives a path string once compression succeeds.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface OnCompressSuccessCallBack {
    void onSuccess(String path);
}
