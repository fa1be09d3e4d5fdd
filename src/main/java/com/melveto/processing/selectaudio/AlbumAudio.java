/*
 * Serializable folder entry that groups Audio items under a display name and a folder path;
 * AlbumAudioLoaderRunnable fills it and FolderAudioAdapter shows it.
 */
package com.melveto.processing.selectaudio;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumAudio implements Serializable {
    private String path;
    private String name;
    private ArrayList<Audio> audios;

    /**
     * Leaves audios null, so setAudios must be called before getListAudio or anything that sizes
     * the list.
     */
    public AlbumAudio() {
    }

    public AlbumAudio(String name, ArrayList<Audio> audios) {
        this.name = name;
        this.audios = audios;
    }

    public AlbumAudio(String name) {
        this.name = name;
        this.audios = new ArrayList<>();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so adding to it changes this album; the folder loader
     * appends rows this way.
     */
    public ArrayList<Audio> getAudios() {
        return audios;
    }

    /**
     * Replaces the audio list.
     */
    public void setAudios(ArrayList<Audio> audios) {
        this.audios = audios;
    }

    /**
     * Maps each audio to its path in list order; an empty album gives a new empty list.
     */
    public ArrayList<String> getListAudio(){

        if(getAudios().size()==0) return new ArrayList<String>();
        ArrayList<String> listpath= new ArrayList<>();
        for(Audio audio : audios){
            listpath.add(audio.getPath());
        }
        return listpath;

    }
}
