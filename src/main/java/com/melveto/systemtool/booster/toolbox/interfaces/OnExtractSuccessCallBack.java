/*
 * Success callback that receives a path string once extraction succeeds.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface OnExtractSuccessCallBack {
    void onSuccess(String path);
}
