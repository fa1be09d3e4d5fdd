package com.mellefen.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The camera torch, switched through the camera service. on() may be slow, so the lock screen calls
 * it off the main thread.
 */
public class Flash {

    private final CameraManager cameraManager;

    public Flash(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Returns whether a camera with a flash unit was found and lit.
     */
    public boolean on() {
        return setTorch(true);
    }

    public void off() {
        setTorch(false);
    }

    private boolean setTorch(boolean enabled) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(id, enabled);
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }
}
