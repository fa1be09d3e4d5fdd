package com.melveto.systemtool.booster.toolbox.model;

/**
 * How a listing is read: FILE walks a folder on disk, CUSTOM takes a TypeFile category code.
 */
public enum OpenMode {
    FILE,
    CUSTOM
}
