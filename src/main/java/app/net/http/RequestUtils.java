/*
 * Holds two body media types and a helper that appends query parameters to a URL.
 */
package app.net.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;

/**
 * Request helpers used by HttpClient.
 */
public final class RequestUtils {

    /** Body type of raw string posts */
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");

    /** Body type of file uploads */
    public static final MediaType FILE_MEDIA_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Appends the parameters to the URL as an encoded query.
     */
    public static String buildUrlWithParams(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException when the text is not a valid http or https
        // URL, so a bad base URL fails here.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Parameters go after any query the URL already has. For example, a URL ending in ?a=1
            // with b set to "x y" ends in ?a=1&b=x%20y.
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private RequestUtils() {
    }
}
