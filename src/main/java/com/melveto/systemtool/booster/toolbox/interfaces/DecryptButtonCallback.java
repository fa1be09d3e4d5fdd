/*
 * Callback that reports either a confirmed password string or a failure that carries no data.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface DecryptButtonCallback {
    void confirm(String password);

    void failed();
}
