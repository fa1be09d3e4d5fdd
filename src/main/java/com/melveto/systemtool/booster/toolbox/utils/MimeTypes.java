package com.melveto.systemtool.booster.toolbox.utils;

import android.webkit.MimeTypeMap;

/**
 * File name extensions and the MIME types they stand for.
 */
public class MimeTypes {

    /**
     * The lower-case text after the last dot of the name, or "" when there is none.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * The MIME type of the file at path, or the any-type pattern when its extension is not known.
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type == null ? "*/*" : type;
    }
}
