package com.melveto.systemtool.booster.toolbox.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos that look alike, as grouped by SimilarPhoto.
 */
public class Group {
    private List<Photo> photos = new ArrayList<>();

    public List<Photo> getPhotos() {
        return photos;
    }
}
