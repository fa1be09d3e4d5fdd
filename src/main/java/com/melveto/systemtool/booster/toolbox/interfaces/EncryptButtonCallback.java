/*
 * Callback for a button press that passes no data.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface EncryptButtonCallback {
    void onButtonPressed();
}
