/*
 * Receives a fingerprint authentication result on success, or an error code and message.
 */
package com.mellefen.view;

import android.hardware.fingerprint.FingerprintManager;

public interface VerifyFingerCallBack {
    void onSucceeded(FingerprintManager.AuthenticationResult result);

    void onError(int errorCode, CharSequence s);
}
