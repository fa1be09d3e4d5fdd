package com.melveto.systemtool.booster.toolbox.model;

import java.io.Serializable;

/**
 * One image of an album: its MediaStore id, display name and file path.
 */
public class Image implements Serializable {
    private long id;
    private String name;
    private String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
