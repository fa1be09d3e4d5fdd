/*
 * Maps a path to one of ten kind codes by its extension, then maps that kind, or the folder flag,
 * to a drawable. getTypeOfFile tests the single extensions kfm, apk and pdf first, then the lists
 * in a fixed order; the first match wins, and anything unmatched is GENERIC.
 */
package com.melveto.systemtool.booster.toolbox.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.mellefen.applock.R;
import com.melveto.systemtool.booster.toolbox.utils.MimeTypes;

import java.util.Arrays;
import java.util.List;

/**
 * The kind of a file, told by its extension, and the icon for each kind.
 */
public class Icons {
    /**
     * loadMimeIcon's switch keys on these values, so each code must stay distinct.
     */
    public static final int VIDEO = 0, AUDIO = 1, PDF = 2, CODE = 3, TEXT = 4, COMPRESSED = 5,
            GENERIC = 6, APK = 7, PICTURE = 8, ENCRYPTED = 9;

    /**
     * List.contains compares with equals, so matching is case-sensitive against whatever
     * getExtension returns.
     */
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov", "flv", "wmv", "m4v");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid", "wma");
    private static final List<String> CODES = Arrays.asList("java", "c", "cpp", "h", "py", "js", "css", "html", "htm", "xml", "json", "sh", "php", "kt");
    private static final List<String> TEXTS = Arrays.asList("txt", "log", "md", "csv", "rtf", "doc", "docx", "odt", "xls", "xlsx", "ppt", "pptx", "prop", "properties");
    private static final List<String> ARCHIVES = Arrays.asList("zip", "rar", "7z", "tar", "gz", "jar", "bz2");
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * 0 video, 1 audio, 2 pdf, 3 code, 4 text, 5 archive, 6 generic, 7 apk, 8 picture,
     * 9 encrypted (".kfm").
     */
    public static int getTypeOfFile(String path) {
        // For example, an extension of "mkv" passes the three single checks, matches VIDEOS and
        // returns VIDEO (0).
        String ext = MimeTypes.getExtension(path);
        if (ext.equals("kfm")) return ENCRYPTED;
        if (ext.equals("apk")) return APK;
        if (ext.equals("pdf")) return PDF;
        if (VIDEOS.contains(ext)) return VIDEO;
        if (AUDIOS.contains(ext)) return AUDIO;
        if (PICTURES.contains(ext)) return PICTURE;
        if (ARCHIVES.contains(ext)) return COMPRESSED;
        if (CODES.contains(ext)) return CODE;
        if (TEXTS.contains(ext)) return TEXT;
        return GENERIC;
    }

    /**
     * The icon of a file's kind; a folder gets the folder icon.
     */
    public static Drawable loadMimeIcon(String path, boolean isDirectory, Resources res) {
        // The folder check comes before any extension test, so a folder named "photos.jpg" still
        // gets the folder icon.
        if (isDirectory) {
            return res.getDrawable(R.drawable.ic_grid_folder_new);
        }
        // GENERIC (6) has no case of its own and falls through to default, just as any unknown
        // code would.
        switch (getTypeOfFile(path)) {
            case VIDEO:
                return res.getDrawable(R.drawable.ic_doc_video_dark);
            case AUDIO:
                return res.getDrawable(R.drawable.ic_doc_audio_am);
            case PDF:
                return res.getDrawable(R.drawable.ic_doc_pdf);
            case CODE:
                return res.getDrawable(R.drawable.ic_doc_codes);
            case TEXT:
                return res.getDrawable(R.drawable.ic_doc_text_am);
            case COMPRESSED:
                return res.getDrawable(R.drawable.ic_zip_box);
            case APK:
                return res.getDrawable(R.drawable.ic_doc_apk_grid);
            case PICTURE:
                return res.getDrawable(R.drawable.ic_doc_image_dark);
            case ENCRYPTED:
                return res.getDrawable(R.drawable.ic_file_lock_white_36dp);
            default:
                return res.getDrawable(R.drawable.ic_doc_generic_am);
        }
    }
}
