/*
 * Parses JSON text with one shared Gson instance into any type, including generic types given as a
 * Type.
 */
package app.net.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON parsing used by HttpClient.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    private JsonUtils() {
    }
}
