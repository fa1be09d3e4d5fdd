/*
 * Listener with a single no-argument onBackPressed method for back navigation.
 */
package com.melveto.systemtool.booster.toolbox.interfaces;

public interface OnBackPressedListener {
    void onBackPressed();
}
