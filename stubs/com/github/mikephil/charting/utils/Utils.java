/*
 * Stand-in for the charting library's Utils (not served by the package registries here): only
 * the constant that StorageSpaceUtils returns when a size cannot be read.
 */
package com.github.mikephil.charting.utils;

public class Utils {
    /**
     * The smallest positive double.
     */
    public static final double DOUBLE_EPSILON = Double.longBitsToDouble(1);
}
