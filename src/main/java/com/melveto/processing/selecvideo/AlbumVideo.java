package com.melveto.processing.selecvideo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named album and its videos. The list given to the constructor or to setImages is held by
 * reference, not copied.
 */
public class AlbumVideo implements Serializable{
    private String name;
    private ArrayList<Video> videos;
    public AlbumVideo(){

    }
    public AlbumVideo(String name,ArrayList<Video> images){
        this.name = name;
        this.videos = images;
    }
    public AlbumVideo(String name){
        this.name = name;
        this.videos = new ArrayList<Video>();
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Video> getImages() {
        return videos;
    }

    public void setImages(ArrayList<Video> videos) {
        this.videos= videos;
    }
/*
 * Lay ra tat cac  hinh anh.
 */
    public ArrayList<String> getListImage(){
        // Returns a new list of paths in album order, or an empty list for an empty album. The
        // no-arg constructor leaves the list null, so call setImages first.
        if(getImages().size()==0){
            return new ArrayList<String>();
        }
        ArrayList<String> arrayList  = new ArrayList<String>();
        for(Video image : videos){
            arrayList.add(image.getPath());
        }
        return arrayList;
    }
}
