package com.melveto.systemtool.booster.toolbox.model;

/**
 * An encrypted file ("<original path>.kfm") and the password it was encrypted with.
 */
public class EncryptedEntry {
    private String path;
    private String password;

    public EncryptedEntry(String path, String password) {
        this.path = path;
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public String getPassword() {
        return password;
    }
}
