/*
 * Computes MD5 digests of byte arrays, strings and files and renders them as hex through HexUtil.
 * String overloads encode with a named charset, UTF-8 by default, before hashing; md5HexDefault
 * instead uses the platform default charset. On empty input or failure, the byte-returning methods
 * give null, md5HexDefault gives null, and the other hex methods give an empty string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final String TAG = "MD5Util";

    /**
     * Returns the 16-byte MD5 of in, or null for null or empty input or when the algorithm is
     * unavailable. A fresh MessageDigest is created on each call, so no digest state is shared
     * between calls.
     */
    public static byte[] digest(byte[] in) {
        MessageDigest digest;
        if ((in == null) || (in.length == 0)) {
            return null;
        }
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(in, 0, in.length);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        if (digest != null) {
            return digest.digest();
        } else {
            return null;
        }
    }

    public static byte[] digest(String in, String encoding)  {
        // Null or empty text yields null, so md5Hex then returns "" rather than the hash of zero
        // bytes.
        if (TextUtils.isEmpty(in)) {
            return null;
        }
        try {
            return digest(in.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static byte[] digest(String in) {
        return digest(in, "UTF-8");
    }

    /**
     * Encodes with String.getBytes() in the platform default charset, returns lowercase hex, and
     * gives null rather than "" for empty input.
     */
    public static String md5HexDefault(String in) {
        if (TextUtils.isEmpty(in)) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            byte[] bytes = in.getBytes();
            digest.update(bytes, 0, bytes.length);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        if (digest == null) {
            return null;
        }
        byte[] result = digest.digest();
        return HexUtil.toHexString(result);
    }


    /**
     * MD5再进行十六进制化
     */
    public static String md5Hex(String in, String encoding) {
        byte[] digestedBytes = digest(in, encoding);
        if ((digestedBytes == null) || (digestedBytes.length == 0)) {
            return "";
        } else {
            return HexUtil.toUpperHexString(digestedBytes);
        }
    }

    public static String md5Hex(String in) {
        return md5Hex(in, "UTF-8");
    }

    /**
     * Hashes the UTF-8 bytes and lets the caller pick the hex case.
     */
    public static String md5Hex(String in, boolean upperCase) {
        byte[] digestedBytes = digest(in);
        if ((digestedBytes == null) || (digestedBytes.length == 0)) {
            return "";
        } else {
            return HexUtil.toHexString(digestedBytes, upperCase);
        }
    }

    public static String md5Hex(byte[] in, boolean upperCase) {
        byte[] digestedBytes = digest(in);
        if ((digestedBytes == null) || (digestedBytes.length == 0)) {
            return "";
        } else {
            return HexUtil.toHexString(digestedBytes, upperCase);
        }
    }

    /**
     * Streams the file through the digest in 32 KB chunks, so the whole file is never held in
     * memory. Returns uppercase hex, or "" for an empty path, a missing path, a directory or any
     * read failure.
     */
    public static String md5FileHex(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File f = new File(path);
        if ((!f.exists()) || (f.isDirectory())) {
            return "";
        }
        FileInputStream in = null;
        MessageDigest digest;
        try {
            in = new FileInputStream(path);
            digest = MessageDigest.getInstance("MD5");
            int bufSize = 32768; // 32kb
            byte[] buf = new byte[bufSize];
            int count;
            // read returns -1 at end of file, which ends the loop; a zero-length file goes
            // straight to digest().
            while ((count = in.read(buf)) > 0)
                digest.update(buf, 0, count);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            return "";
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage(), e);
            return "";
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return "";
        } finally {
            // Runs on every path, including the early returns inside the catch blocks, so the
            // stream is always closed once opened.
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "", e);
                }
        }

        if (digest != null) {
            return HexUtil.toUpperHexString(digest.digest());
        }
        return "";
    }
}
