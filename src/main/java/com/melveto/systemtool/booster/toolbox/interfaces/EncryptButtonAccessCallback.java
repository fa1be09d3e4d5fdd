package com.melveto.systemtool.booster.toolbox.interfaces;

/**
 * Button press callback that also passes which button was pressed.
 */
public interface EncryptButtonAccessCallback {

    void onButtonPressed(String button);

}
