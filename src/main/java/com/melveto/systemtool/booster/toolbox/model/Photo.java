package com.melveto.systemtool.booster.toolbox.model;

import java.io.Serializable;

/**
 * One photo of the MediaStore, with its size and its selection flag. It travels inside Intent
 * extras, so it is Serializable. Audio keeps its files in the same form.
 */
public class Photo implements Serializable {
    private long id;
    private String name;
    private String path;
    private long size;
    private boolean selected;

    public Photo() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
