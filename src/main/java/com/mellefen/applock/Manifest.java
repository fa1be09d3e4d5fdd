package com.mellefen.applock;

/**
 * Manifest的快便捷引用
 */
public final class Manifest {
    /**
     * Holds the flashlight permission name as a constant.
     */
    public static final class permission { public static final String FLASHLIGHT = "android.permission.FLASHLIGHT"; }

}
