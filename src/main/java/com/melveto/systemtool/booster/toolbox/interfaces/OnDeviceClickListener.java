/*
 * Click listener that receives the Device model of the clicked item.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

import com.melveto.systemtool.booster.toolbox.model.Device;

public interface OnDeviceClickListener {
    void onItemClicked(Device device);
}
