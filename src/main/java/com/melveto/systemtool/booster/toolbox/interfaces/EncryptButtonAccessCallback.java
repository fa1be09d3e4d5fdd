package com.melveto.systemtool.booster.toolbox.interfaces;

/**
 * Button press callback that also passes the password that was entered.
 */
public interface EncryptButtonAccessCallback {

    void onButtonPressed(String password);

}
