/*
 * Holds two longs, total and free, with no logic.
 */
package com.melveto.systemtool.booster.toolbox.model;

public class SDCardInfo {
    public long total;
    public long free;
}
