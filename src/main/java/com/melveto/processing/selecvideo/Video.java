package com.melveto.processing.selecvideo;

import java.io.Serializable;

/**
 * One video file of an album, known by its path.
 */
public class Video implements Serializable {
    private String path;

    public Video(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
