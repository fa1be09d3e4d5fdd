/*
 * Callback contract with a single method that takes a Device.
 */
package com.melveto.systemtool.booster.toolbox.common;

import com.melveto.systemtool.booster.toolbox.model.Device;

public interface ResponseNetwork {
    void launchHowTo(Device deviceInfo);
}
