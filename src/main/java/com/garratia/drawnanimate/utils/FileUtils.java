/*
 * Works out where exported GIFs are written and saves them. They go to a public Pictures subfolder
 * when external storage is mounted, to the app's external files directory otherwise, and to a
 * cache subfolder for app images. Every resolved name has its spaces turned into underscores and
 * ".gif" appended. saveImage writes the bytes and then asks the media scanner to index the file as
 * a GIF.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String GIF_EXTENSION = ".gif";

    public static void deleteFile(Uri uri) {
        File file = new File(uri.getPath());
        if (file.exists()) {
            file.delete();
        }
    }

    @Nullable
    public static File getOutputImageFile(Context context, String fileName) {
        fileName = fileName.replace(" ", "_");
        File file;
        if (isSdCardMounted())
            file = getExternalStorageFile(fileName);
        else
            file = getInternalStorageFile(context, fileName);
        return file;
    }

    public static File getAppImageFile(Context context, String fileName) {
        fileName = fileName.replace(" ", "_");
        return getAppStorageFile(context, fileName);
    }

    @Nullable
    private static File getExternalStorageFile(String fileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Draw 'n Animate");
        // Returns null when the folder is missing and cannot be created, which is why
        // getOutputImageFile is marked @Nullable.
        if (!folder.exists() && !folder.mkdirs())
            return null;
        // Example: the name "My Cat" arrives here as My_Cat and becomes My_Cat.gif inside the
        // Pictures subfolder.
        return new File(folder.getPath() + File.separator + fileName + GIF_EXTENSION);
    }

    private static File getInternalStorageFile(Context context, String fileName) {
        // Used when external storage is not mounted, although the path still comes from the app's
        // external files directory.
        return new File(context.getExternalFilesDir(null), fileName + GIF_EXTENSION);
    }

    private static File getAppStorageFile(Context context, String fileName) {
        File folder = new File(context.getCacheDir(), "images");
        if (!folder.exists())
            folder.mkdir();
        return new File(folder, fileName + GIF_EXTENSION);
    }

    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean saveImage(Context context, byte[] bytes, File file) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the media scan is skipped and false is returned; a partly written
            // file is left in place.
            return false;
        }
        scanMediaFile(context, file);
        return true;
    }

    private static void scanMediaFile(Context context, File file) {
        String[] paths = new String[]{file.getPath()};
        String[] mimeTypes = new String[]{"image/gif"};
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }
}
