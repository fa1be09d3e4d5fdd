/*
 * Plain pair of key and value strings.
 */
package com.melveto.systemtool.booster.toolbox.model;

public class ItemQuestion {
    public String value;

    public String key;
}
