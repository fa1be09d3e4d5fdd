/*
 * Single notification callback with no arguments, called through success().
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface DecryptSuccessCallback {
    void success();
}
