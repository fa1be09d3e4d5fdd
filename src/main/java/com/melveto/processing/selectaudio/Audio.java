package com.melveto.processing.selectaudio;

import com.melveto.systemtool.booster.toolbox.model.Photo;

/**
 * One audio file of the MediaStore: id, display name, path and size, kept as Photo keeps them.
 */
public class Audio extends Photo {
    public Audio() {
    }

    public Audio(long id, String name, String path) {
        setId(id);
        setName(name);
        setPath(path);
    }
}
