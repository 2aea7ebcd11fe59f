/* Replacement for the FaceUnity demo's media helper (not served): saves photos and videos to the gallery through MediaStore. */
package com.faceunity.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** Saves the bitmap as a JPEG in the gallery; returns its content address, or null on failure. */
    public static String addBitmapToAlbum(Context context, Bitmap bitmap) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "IMG_" + System.currentTimeMillis() + ".jpg",
                "image/jpeg", Environment.DIRECTORY_PICTURES);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                resolver.delete(uri, null, null);
                return null;
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
        return uri.toString();
    }

    /** Copies the video file into the gallery; returns its content address, or null on failure. */
    public static String addVideoToAlbum(Context context, File videoFile) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = insert(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "VID_" + System.currentTimeMillis() + ".mp4",
                "video/mp4", Environment.DIRECTORY_MOVIES);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(videoFile); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                resolver.delete(uri, null, null);
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
        return uri.toString();
    }

    /** A new gallery entry with its name, type and folder. */
    private static Uri insert(ContentResolver resolver, Uri table, String name, String mime, String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        }
        return resolver.insert(table, values);
    }
}
