/*
 * Reports a scan in three stages: a start signal, single JunkInfo progress items, and a final
 * ArrayList of JunkInfo.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.JunkInfo;

import java.util.ArrayList;

public interface IScanCallback {
    void onFinish(ArrayList<JunkInfo> infoArrayList);

    void onProgress(JunkInfo mCurrentScanJunkInfo);

    void onBegin();
}
