/*
 * Lists file categories and maps each one to a numeric string code.
 */
package com.melveto.systemtool.booster.toolbox.utils;

public enum TypeFile {
    image, video, audio, doc, apk, archive, recently, recent;

    @Override
    public String toString() {
        // image through apk, and recently, return their ordinals, but archive returns 7 and recent
        // returns 5. valueOf still expects the constant name.
        switch (this) {
            case archive:
                return "7";
            case recently:
                return "6";
            case recent:
                return "5";
            case doc:
                return "3";
            case apk:
                return "4";
            case audio:
                return "2";
            case video:
                return "1";
            case image:
                return "0";
            default:
                return "";
        }
    }
}
