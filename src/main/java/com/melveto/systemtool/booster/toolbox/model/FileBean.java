/*
 * Bundles a file path, an icon resource id and a long size. All three are set in the constructor
 * and read through getters or the public fields.
 */
package com.melveto.systemtool.booster.toolbox.model;

public class FileBean {
    public String path;
    public int iconId;
    public long size;

    public String getPath() {
        return path;
    }

    public int getIconId() {
        return iconId;
    }

    public long getSize() {
        return size;
    }

    public FileBean(String path, int iconId, long size) {
        this.path = path;
        this.iconId = iconId;
        this.size = size;
    }

    @Override
    public String toString() {
        // Includes path and iconId but leaves out size.
        return "FileBean{" +
                "path='" + path + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
