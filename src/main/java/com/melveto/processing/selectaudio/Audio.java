package com.melveto.processing.selectaudio;

import java.io.Serializable;

/**
 * One audio file of the MediaStore: id, display name, path and size.
 */
public class Audio implements Serializable {
    private long id;
    private String name;
    private String path;
    private long size;

    public Audio() {
    }

    public Audio(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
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
}
