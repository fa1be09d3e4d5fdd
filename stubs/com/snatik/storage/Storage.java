// Stand-in for com.snatik.storage (not served by any registry here): file storage on disk with
// java.io, with only the members this app calls, written from its callers.
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates, copies and moves files and directories given by absolute paths. Failures are logged
 * and reported through the return values, never thrown. While an EncryptConfiguration is set,
 * every file created afterwards has its content encrypted with it.
 */
public class Storage {
    private static final String TAG = "Storage";

    private final Context context;
    private EncryptConfiguration encryptConfiguration;

    public Storage(Context context) {
        this.context = context;
    }

    public void setEncryptConfiguration(EncryptConfiguration encryptConfiguration) {
        this.encryptConfiguration = encryptConfiguration;
    }

    /** The app's private files directory. */
    public String getInternalFilesDirectory() {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The root of the shared external storage. */
    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public File getFile(String path) {
        return new File(path);
    }

    /** Creates the directory and any missing parents. False if it already exists or fails. */
    public boolean createDirectory(String path) {
        File directory = new File(path);
        if (directory.exists()) {
            Log.w(TAG, "Directory already exists: " + path);
            return false;
        }
        return directory.mkdirs();
    }

    /** Writes content (UTF-8, encrypted if configured) to the file, replacing any old content. */
    public boolean createFile(String path, String content) {
        byte[] bytes = content != null ? content.getBytes(StandardCharsets.UTF_8) : new byte[0];
        if (encryptConfiguration != null) {
            try {
                bytes = encrypt(bytes, encryptConfiguration);
            } catch (Exception e) {
                Log.e(TAG, "Failed to encrypt content for " + path, e);
                return false;
            }
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to create file " + path, e);
            return false;
        }
    }

    /** Copies a file, or a directory with everything in it, to toPath. */
    public boolean copy(String fromPath, String toPath) {
        try {
            copyRecursively(new File(fromPath), new File(toPath));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to copy " + fromPath + " to " + toPath, e);
            return false;
        }
    }

    /**
     * Moves a file or directory to toPath: a rename where possible, otherwise a copy followed by
     * deleting the source.
     */
    public boolean move(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (!from.exists()) {
            Log.e(TAG, "Nothing to move at " + fromPath);
            return false;
        }
        if (from.renameTo(to)) {
            return true;
        }
        try {
            copyRecursively(from, to);
        } catch (IOException e) {
            Log.e(TAG, "Failed to move " + fromPath + " to " + toPath, e);
            return false;
        }
        return deleteRecursively(from);
    }

    private static void copyRecursively(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (isInside(to, from)) {
                throw new IOException("Cannot copy a directory into itself: " + to);
            }
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("Cannot create directory " + to);
            }
            String[] names = from.list();
            if (names == null) {
                throw new IOException("Cannot list directory " + from);
            }
            for (String name : names) {
                copyRecursively(new File(from, name), new File(to, name));
            }
            return;
        }
        if (from.getCanonicalFile().equals(to.getCanonicalFile())) {
            throw new IOException("Source and target are the same file: " + to);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Whether file is directory itself or lies somewhere below it. */
    private static boolean isInside(File file, File directory) throws IOException {
        String dir = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dir) || path.startsWith(dir + File.separator);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static byte[] encrypt(byte[] plain, EncryptConfiguration config) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        PBEKeySpec keySpec = new PBEKeySpec(config.secretKey.toCharArray(), config.salt, 1000, 128);
        SecretKeySpec key = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(config.ivx.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(plain);
    }
}
