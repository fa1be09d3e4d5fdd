/*
 * encrypt and decrypt both find the password in CryptHandler under the encrypted name
 * "<path>.kfm", so an entry for that name must be stored before encrypt runs; decrypt removes it
 * at the end. crypt walks a folder tree, rebuilding each subfolder under the output and turning
 * each file into its own salted file with the IV at its head. cipher derives the AES key from the
 * password and that file's salt. The source is deleted only after crypt returns without an
 * exception, and the callback runs last, so any exception reaches the caller and the callback is
 * not called.
 */
package com.melveto.systemtool.booster.toolbox.utils;

import android.content.Context;

import com.melveto.systemtool.booster.toolbox.database.CryptHandler;
import com.melveto.systemtool.booster.toolbox.exceptions.CryptException;
import com.melveto.systemtool.booster.toolbox.interfaces.DecryptSuccessCallback;
import com.melveto.systemtool.booster.toolbox.interfaces.EncryptSuccessCallback;
import com.melveto.systemtool.booster.toolbox.model.EncryptedEntry;
import com.melveto.systemtool.booster.toolbox.model.FileWithDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a file or folder into "<path>.kfm" with the password stored for that name in
 * CryptHandler, and back. Each file starts with its salt and IV, then the AES data.
 */
public class CryptUtil {
    /**
     * Appended to the original path to name the encrypted copy: /sdcard/a.pdf becomes
     * /sdcard/a.pdf.kfm.
     */
    public static final String CRYPT_EXTENSION = ".kfm";
    /**
     * Bytes of random salt at the head of each encrypted file; decrypt expects exactly this many.
     */
    private static final int SALT_LENGTH = 16;
    /**
     * Matches the 16-byte AES block, the IV size CBC needs.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Writes "<path>.kfm" and removes the original.
     */
    public static void encrypt(Context context, FileWithDetail fileWithDetail, EncryptSuccessCallback callback)
            throws GeneralSecurityException, IOException, CryptException {
        File source = new File(fileWithDetail.getDesc());
        File target = new File(source.getPath() + CRYPT_EXTENSION);
        // The lookup uses the target name, so the password must already be stored under
        // "<path>.kfm"; without it nothing is written and CryptException is thrown.
        EncryptedEntry entry = new CryptHandler(context).findEntry(target.getPath());
        if (entry == null) {
            throw new CryptException();
        }
        crypt(source, target, entry.getPassword(), true);
        FileUtils.deleteRecursive(source);
        callback.success();
    }

    /**
     * Writes the original back from "<path>.kfm" and removes the encrypted copy and its entry.
     */
    public static void decrypt(Context context, FileWithDetail fileWithDetail, DecryptSuccessCallback callback)
            throws GeneralSecurityException, IOException, CryptException {
        File source = new File(fileWithDetail.getDesc());
        CryptHandler handler = new CryptHandler(context);
        EncryptedEntry entry = handler.findEntry(source.getPath());
        // Both checks run before any file is touched; without the extension the original name
        // could not be rebuilt.
        if (entry == null || !source.getName().endsWith(CRYPT_EXTENSION)) {
            throw new CryptException();
        }
        String path = source.getPath();
        // Strips the extension: "a.pdf.kfm" becomes "a.pdf".
        crypt(source, new File(path.substring(0, path.length() - CRYPT_EXTENSION.length())), entry.getPassword(), false);
        FileUtils.deleteRecursive(source);
        // Removed under the encrypted path, the same key the lookup used.
        handler.clear(path);
        callback.success();
    }

    private static void crypt(File in, File out, String password, boolean encrypt)
            throws GeneralSecurityException, IOException {
        // Folders are not encrypted as one block: the tree is rebuilt under out, and each file is
        // handled on its own, with files inside keeping their plain names.
        if (in.isDirectory()) {
            // mkdirs returns false when the folder already exists, so the second check lets that
            // case through.
            if (!out.mkdirs() && !out.isDirectory()) {
                throw new IOException("Cannot create " + out);
            }
            File[] children = in.listFiles();
            // listFiles returns null when a folder cannot be listed; that folder is then left
            // empty in out.
            if (children != null) {
                for (File child : children) {
                    crypt(child, new File(out, child.getName()), password, encrypt);
                }
            }
            return;
        }
        // On encrypt these are filled fresh from SecureRandom for every file; on decrypt they are
        // read from the file head.
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        InputStream input = new FileInputStream(in);
        OutputStream output = new FileOutputStream(out);
        try {
            if (encrypt) {
                SecureRandom random = new SecureRandom();
                random.nextBytes(salt);
                random.nextBytes(iv);
                // Salt and IV are written in plain before the cipher stream wraps output, giving
                // the layout 16 bytes salt, 16 bytes IV, then ciphertext.
                output.write(salt);
                output.write(iv);
                output = new CipherOutputStream(output, cipher(Cipher.ENCRYPT_MODE, password, salt, iv));
            } else {
                // A file shorter than 32 bytes fails here, before any key is derived.
                if (input.read(salt) != SALT_LENGTH || input.read(iv) != IV_LENGTH) {
                    throw new IOException("Not an encrypted file: " + in);
                }
                input = new CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, password, salt, iv));
            }
            FileUtils.copy(input, output);
        } finally {
            input.close();
            // Closing the cipher output stream runs the final cipher step, which writes the last
            // padded block on encrypt.
            output.close();
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1 at 10000 rounds gives a 128-bit key, so the same password and salt
     * always give the same key and decrypt needs only the stored salt. PKCS5 padding rounds data
     * up to whole 16-byte blocks: 20 bytes encrypt to 32.
     */
    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
