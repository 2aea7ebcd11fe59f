/*
 * Converts byte arrays to hexadecimal text, two digits per byte, optionally in upper case and
 * followed by a separator. Every overload ends in the three-argument form, which returns an empty
 * string for null.
 */
package app.util;

public class HexUtil {
    public static String toUpperHexString(byte[] data) {
        return toHexString(data, true);
    }

    public static String toHexString(byte[] data, boolean upperCase) {
        return toHexString(data, "", upperCase);
    }

    public static String toHexString(byte[] data) {
        return toHexString(data, false);
    }

    public static String toHexString(byte[] data, String append, boolean upperCase) {
        if (data == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking makes the byte unsigned: -1 becomes 255 ("ff"), and 10 becomes "a", which is
            // padded below to "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (upperCase) {
                hex = hex.toUpperCase();
            }

            if (hex.length() == 1) {
                sb.append("0");
            }

            sb.append(hex);
            sb.append(append);
        }
        return sb.toString();
    }
}
