package com.melveto.processing.selecvideo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named album and its videos. The list given to the constructor or to setVideos is held by
 * reference, not copied.
 */
public class AlbumVideo implements Serializable{
    private String name;
    private ArrayList<Video> videos;
    public AlbumVideo(){

    }
    public AlbumVideo(String name,ArrayList<Video> videos){
        this.name = name;
        this.videos = videos;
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

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos= videos;
    }
/*
 * Lay ra tat cac  hinh anh.
 */
    public ArrayList<String> getListVideo(){
        // Returns a new list of paths in album order, or an empty list for an empty album. The
        // no-arg constructor leaves the list null, so call setVideos first.
        if(getVideos().size()==0){
            return new ArrayList<String>();
        }
        ArrayList<String> arrayList  = new ArrayList<String>();
        for(Video video : videos){
            arrayList.add(video.getPath());
        }
        return arrayList;
    }
}
