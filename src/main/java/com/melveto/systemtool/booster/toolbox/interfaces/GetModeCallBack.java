/*
 * Callback that delivers one OpenMode value to whatever implements it.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.OpenMode;

public interface GetModeCallBack {
    void getMode(OpenMode mode);
}
