package com.mellefen.applock;

/**
 * Manifest的快便捷引用
 */
public final class Manifest {
    /**
     * Holds the flashlight permission name as a constant.
     */
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        /** Declared in the manifest: only this app may send the lock services' show/hide broadcast. */
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.mellefen.applock.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }

}
