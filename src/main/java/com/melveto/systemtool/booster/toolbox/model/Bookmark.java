/*
 * A title and path pair that can be changed after creation; being Serializable, it can go through
 * Java object serialization whole.
 */
package com.melveto.systemtool.booster.toolbox.model;

import java.io.Serializable;

/**
 * A saved folder or file: the name shown and its path.
 */
public class Bookmark implements Serializable {
    private String title;
    /**
     * Holds the path, under the name url.
     */
    private String url;

    public Bookmark(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
