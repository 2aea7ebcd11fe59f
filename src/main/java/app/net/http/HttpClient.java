package app.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP client for Android using OkHttp.
 * 
 * This class provides a shared HTTP client instance with support for:
 * - GET and POST requests
 * - File upload and download
 * - JSON response parsing
 * - Form data submission
 * - Cookie management
 * - Custom hostname verification
 * - Request cancellation
 * 
 */
public final class HttpClient {
    // ==================== Constants ====================

    /** Default timeout for connect and read operations (seconds) */
    public static final int DEFAULT_TIMEOUT_SECONDS = 10;

    /** Empty message texts */
    public static final String EMPTY_TEXT_ONE = "";

    public static final String EMPTY_TEXT_TWO = "";

    public static final String EMPTY_TEXT_THREE = "";

    public static final String EMPTY_TEXT_FOUR = "";

    public static final String EMPTY_TEXT_FIVE = "";

    // ==================== Fields ====================

    public Context appContext;
    public OkHttpClient okHttpClient;
    public final Handler mainHandler;

    /**
     * Singleton holder for thread-safe lazy initialization.
     * Uses holder pattern to ensure clients are created only when needed.
     */
    public static class SingletonHolder {
        public static final HttpClient INSTANCE = new HttpClient();

        public static HttpClient getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Creates a client; {@link #init(Context, boolean)} must be called before use.
     */
    public HttpClient() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Gets the singleton instance of HttpClient.
     *
     * @return The singleton HttpClient instance
     */
    public static HttpClient getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Initializes the HTTP client with application context and debug mode.
     *
     * @param context  Application context for accessing resources
     * @param isDebug  Enable debug mode with detailed logging
     */
    public void init(@NonNull Context context, boolean isDebug) {
        this.appContext = context.getApplicationContext();
        LogUtil.level = isDebug ? LogUtil.LEVEL_VERBOSE : LogUtil.LEVEL_OFF;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // In-memory cookie cache keyed by host
                    private final HashMap<String, List<Cookie>> cookieCache = new HashMap<>();

                    @NotNull
                    @Override
                    public synchronized List<Cookie> loadForRequest(@NotNull HttpUrl url) {
                        List<Cookie> cookies = cookieCache.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }

                    @Override
                    public synchronized void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
                        // A new cookie replaces the stored one of the same name; the others stay
                        List<Cookie> merged = new ArrayList<>(cookies);
                        for (Cookie old : loadForRequest(url)) {
                            boolean replaced = false;
                            for (Cookie cookie : cookies) {
                                replaced |= cookie.name().equals(old.name());
                            }
                            if (!replaced) {
                                merged.add(old);
                            }
                        }
                        cookieCache.put(url.host(), merged);
                    }
            });

        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(@NotNull String message) {
                    LogUtil.debug(LogUtil.TAG, message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }

        builder.hostnameVerifier(HostnameVerifiers.HOSTNAME_VERIFIER);
        okHttpClient = builder.build();
    }

    /**
     * Gets the application context.
     *
     * @return Application context
     */
    public Context getContext() {
        return appContext;
    }

    // ==================== Public API - GET Requests ====================

    /**
     * Performs a GET request and parses JSON response.
     *
     * @param <T>      Response type
     * @param url      Request URL
     * @param callback Result callback
     */
    public <T> void get(@NonNull String url, @NonNull ResultCallback<T> callback) {
        getWithParams(url, null, callback);
    }

    /**
     * Performs a GET request with parameters and parses JSON response.
     *
     * @param <T>      Response type
     * @param url      Request URL
     * @param params   Query parameters
     * @param callback Result callback
     */
    public <T> void getWithParams(@NonNull String url, Map<String, String> params,
                                  @NonNull ResultCallback<T> callback) {
        String requestUrl = params != null ? RequestUtils.buildUrlWithParams(url, params) : url;
        Request request = buildGetRequest(requestUrl);
        execute(callback, request);
    }

    /**
     * Performs a GET request expecting string response.
     *
     * @param url      Request URL
     * @param callback Result callback
     */
    public void getString(@NonNull String url, @NonNull ResultCallback<String> callback) {
        getStringWithParams(url, null, callback);
    }

    /**
     * Performs a GET request with parameters expecting string response.
     *
     * @param url      Request URL
     * @param params   Query parameters
     * @param callback Result callback
     */
    public void getStringWithParams(@NonNull String url, Map<String, String> params,
                                     @NonNull ResultCallback<String> callback) {
        String requestUrl = params != null ? RequestUtils.buildUrlWithParams(url, params) : url;
        Request request = buildGetRequest(requestUrl);
        executeString(callback, request);
    }

    // ==================== Public API - POST Requests ====================

    /**
     * Performs a POST request with raw string body expecting string response.
     *
     * @param url      Request URL
     * @param body     Request body
     * @param callback Result callback
     */
    public void postString(@NonNull String url, @NonNull String body,
                          @NonNull ResultCallback<String> callback) {
        RequestBody requestBody = RequestBody.create(RequestUtils.TEXT_MEDIA_TYPE, body);
        Request request = buildPostRequest(url, requestBody);
        executeString(callback, request);
    }

    /**
     * Performs a POST request with form data expecting string response.
     *
     * @param url      Request URL
     * @param params   Form parameters
     * @param callback Result callback
     */
    public void postFormString(@NonNull String url, Map<String, String> params,
                               @NonNull ResultCallback<String> callback) {
        Request request = buildFormRequest(url, params);
        executeString(callback, request);
    }

    /**
     * Performs an async POST request with form data and parses JSON response.
     *
     * @param <T>      Response type
     * @param url      Request URL
     * @param params   Form parameters
     * @param callback Result callback
     */
    public <T> void postFormAsync(@NonNull String url, Map<String, String> params,
                                   @NonNull ResultCallback<T> callback) {
        Request request = buildFormRequest(url, params);
        execute(callback, request);
    }

    // ==================== Public API - Raw POST Requests ====================

    /**
     * Performs a POST request with raw string body and parses JSON response.
     *
     * @param <T>      Response type
     * @param url      Request URL
     * @param body     Request body
     * @param callback Result callback
     */
    public <T> void postRaw(@NonNull String url, @NonNull String body,
                            @NonNull ResultCallback<T> callback) {
        RequestBody requestBody = RequestBody.create(RequestUtils.TEXT_MEDIA_TYPE, body);
        Request request = buildPostRequest(url, requestBody);
        execute(callback, request);
    }

    // ==================== Public API - File Operations ====================

    /**
     * Downloads a file from URL to local path.
     *
     * @param url      File download URL
     * @param file     Destination file
     * @param callback Download callback
     */
    public void download(@NonNull String url, @NonNull File file,
                        @NonNull ResultCallback<File> callback) {
        // Check if file already exists
        if (file.exists()) {
            runOnMain(() -> {
                callback.onStart();
                callback.onSuccess(file);
                callback.onComplete();
            });
            return;
        }

        Request request = buildGetRequest(url);
        runOnMain(callback::onStart);
        okHttpClient.newCall(request).enqueue(new FileDownloadHandler(this, callback, file));
    }

    /**
     * Uploads a file to server expecting string response.
     *
     * @param url      Upload URL
     * @param file     File to upload
     * @param callback Result callback
     */
    public void postFile(@NonNull String url, @NonNull File file,
                         @NonNull ResultCallback<String> callback) {
        if (!file.exists() || !file.isFile()) {
            runOnMain(() -> {
                callback.onStart();
                callback.onError(EMPTY_TEXT_ONE);
                callback.onComplete();
            });
            return;
        }

        RequestBody requestBody = RequestBody.create(RequestUtils.FILE_MEDIA_TYPE, file);
        Request request = buildPostRequest(url, requestBody);
        runOnMain(callback::onStart);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (response.isSuccessful()) {
                    try {
                        final String data = response.body().string();
                        runOnMain(() -> callback.onSuccess(data));
                    } catch (Exception e) {
                        LogUtil.error(e);
                        runOnMain(() -> callback.onError(EMPTY_TEXT_TWO));
                    } finally {
                        runOnMain(callback::onComplete);
                    }
                } else {
                    handleErrorResponse(response, callback);
                }
            }
        });
    }

    /**
     * Uploads multiple form text fields and a file to server expecting string response.
     *
     * @param url        Upload URL
     * @param fileParams Form parameter for the file (field name)
     * @param file       File
     * @param formParams Key-value pairs for form text fields
     * @param callback   Result callback
     */
    public void uploadMultipart(@NonNull String url, @NonNull String fileParams, @NonNull File file,
                                  @NonNull Map<String, String> formParams, @NonNull ResultCallback<String> callback) {
        if (!file.exists() || !file.isFile()) {
            runOnMain(() -> {
                callback.onStart();
                callback.onError(EMPTY_TEXT_THREE);
                callback.onComplete();
            });
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Add text fields
        for (Map.Entry<String, String> param : formParams.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        // Add file
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
        builder.addFormDataPart(fileParams, System.currentTimeMillis() + "." + extension, RequestBody.create(RequestUtils.FILE_MEDIA_TYPE, file));

        RequestBody requestBody = builder.build();
        Request request = buildPostRequest(url, requestBody);
        runOnMain(callback::onStart);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        final String data = response.body().string();
                        runOnMain(() -> callback.onSuccess(data));
                    } catch (Exception e) {
                        LogUtil.error(e);
                        runOnMain(() -> callback.onError(EMPTY_TEXT_FOUR));
                    } finally {
                        runOnMain(callback::onComplete);
                    }
                } else {
                    handleErrorResponse(response, callback);
                }
            }
        });
    }

    // ==================== Public API - Cancellation ====================

    /**
     * Cancels all pending and running requests.
     */
    public void cancelAll() {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * Cancels requests with the specified tag.
     *
     * @param tag Tag to match
     */
    public void cancelByTag(@NonNull String tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    // ==================== Internal Methods - Request Building ====================

    /**
     * Builds a GET request.
     */
    @NonNull
    private Request buildGetRequest(@NonNull String url) {
        return new Request.Builder()
                .get()
                .url(url)
                .tag(url)
                .build();
    }

    /**
     * Builds a POST request.
     */
    @NonNull
    private Request buildPostRequest(@NonNull String url, RequestBody requestBody) {
        return new Request.Builder()
                .post(requestBody)
                .url(url)
                .tag(url)
                .build();
    }

    /**
     * Builds a form data request.
     */
    @NonNull
    private Request buildFormRequest(@NonNull String url, Map<String, String> params) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                formBodyBuilder.add(param.getKey(), param.getValue());
            }
        }

        RequestBody formBody = formBodyBuilder.build();
        return new Request.Builder()
                .post(formBody)
                .url(url)
                .tag(url)
                .build();
    }

    // ==================== Internal Methods - Request Execution ====================

    /**
     * Executes a request expecting JSON response.
     */
    private <T> void execute(@NonNull ResultCallback<T> callback, Request request) {
        runOnMain(callback::onStart);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        // Get generic type and parse JSON
                        Type genericSuperclass = callback.getClass().getGenericSuperclass();
                        Type type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
                        final T result = JsonUtils.fromJson(response.body().string(), type);
                        runOnMain(() -> callback.onSuccess(result));
                    } catch (Exception e) {
                        LogUtil.error(e);
                        runOnMain(() -> callback.onError(EMPTY_TEXT_FIVE));
                    } finally {
                        runOnMain(callback::onComplete);
                    }
                } else {
                    handleErrorResponse(response, callback);
                }
            }
        });
    }

    /**
     * Executes a request expecting string response.
     */
    private void executeString(@NonNull ResultCallback<String> callback, Request request) {
        runOnMain(callback::onStart);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        final String data = response.body().string();
                        runOnMain(() -> callback.onSuccess(data));
                    } catch (Exception e) {
                        LogUtil.error(e);
                        runOnMain(() -> callback.onError(EMPTY_TEXT_ONE));
                    } finally {
                        runOnMain(callback::onComplete);
                    }
                } else {
                    handleErrorResponse(response, callback);
                }
            }
        });
    }

    // ==================== Internal Methods - Response Handling ====================

    /**
     * Handles request failure.
     */
    <T> void handleFailure(IOException e, @NonNull ResultCallback<T> callback) {
        LogUtil.error(e);
        runOnMain(() -> {
            callback.onError(EMPTY_TEXT_TWO);
            callback.onComplete();
        });
    }

    /**
     * Handles error response.
     */
    <T> void handleErrorResponse(Response response, @NonNull ResultCallback<T> callback) {
        response.close();
        runOnMain(() -> {
            callback.onError("" + response.code() + "" + response.message());
            callback.onComplete();
        });
    }

    // ==================== Utility Methods ====================

    /**
     * Runs a task on the main thread.
     */
    void runOnMain(Runnable task) {
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    // ==================== Callback Interfaces ====================

    /**
     * Result callback for HTTP operations.
     *
     * @param <T> Result type
     */
    public static abstract class ResultCallback<T> {
        /**
         * Called when the request starts.
         */
        public void onStart() {
        }

        /**
         * Called when the request completes successfully.
         *
         * @param result Response data
         */
        public abstract void onSuccess(T result);

        /**
         * Called when the request fails.
         *
         * @param errorMsg Error message
         */
        public abstract void onError(String errorMsg);

        /**
         * Called when the request completes (success or failure).
         */
        public void onComplete() {
        }
    }

    public static abstract class DownloadCallback extends ResultCallback<File> {
        /**
         * Called to report download progress.
         *
         * @param currentSize Current downloaded size in bytes
         * @param totalSize   Total file size in bytes
         */
        public abstract void onProgress(long currentSize, long totalSize);
    }
}
