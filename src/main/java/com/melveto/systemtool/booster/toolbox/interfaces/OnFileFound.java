/*
 * Callback invoked with a found file, passed as a HybridFileParcelable.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.HybridFileParcelable;

public interface OnFileFound {
    void onFileFound (HybridFileParcelable file);
}
