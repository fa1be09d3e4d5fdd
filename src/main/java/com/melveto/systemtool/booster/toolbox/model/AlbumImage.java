package com.melveto.systemtool.booster.toolbox.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo album (a MediaStore bucket): its name and the images loaded for it.
 */
public class AlbumImage implements Serializable {
    private String name;
    private ArrayList<Image> images;

    public AlbumImage(String name) {
        this.name = name;
        this.images = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * The paths of the album's images, in album order, in the shape of the "listImage" extra.
     */
    public ArrayList<String> getListImage() {
        ArrayList<String> listPath = new ArrayList<>();
        for (Image image : images) {
            listPath.add(image.getPath());
        }
        return listPath;
    }
}
