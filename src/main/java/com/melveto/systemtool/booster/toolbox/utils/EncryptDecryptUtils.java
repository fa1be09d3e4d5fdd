package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;

import com.melveto.systemtool.booster.toolbox.database.CryptHandler;
import com.melveto.systemtool.booster.toolbox.exceptions.CryptException;
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;

/**
 * Looks up the password an encrypted file was made with.
 */
public class EncryptDecryptUtils {

    /**
     * The stored entry of the encrypted file at path, or null when none was stored.
     */
    public static EncryptedEntry findEncryptedEntry(Context context, String path) throws CryptException {
        return new CryptHandler(context).findEntry(path);
    }
}
