package app.net.http;

import com.google.gson.Gson;

/**
 * JSON parsing used by HttpClient.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    private JsonUtils() {
    }
}
