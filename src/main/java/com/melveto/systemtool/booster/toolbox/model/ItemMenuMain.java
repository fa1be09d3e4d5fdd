/*
 * Plain public-field record for a main menu entry: id, name, description, background and icon
 * values.
 */
package com.melveto.systemtool.booster.toolbox.model;

public class ItemMenuMain {
    public String sItemID;
    public String sItemName;
    public int iBackground;
    public int idiCon;
    public String sItemDescription;

}
