/*
 * Streams a successful OkHttp response body into the target file on OkHttp's callback thread and
 * reports to the caller's callback on the main thread through HttpClient.runOnMain. Transport
 * failures and non-success status codes go back to HttpClient's shared handlers. The posted task
 * classes read this handler's public callback and file fields.
 */
package app.net.http;

import app.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HTTP file download handler.
 * 
 * Handles file download from HTTP response:
 * 1. Read response stream
 * 2. Write to local file
 * 3. Close resources
 * 
 */
public class FileDownloadHandler implements Callback  {

    /** HTTP client instance */
    public final HttpClient client;

    /** Result callback */
    public final HttpClient.ResultCallback callback;

    /** Target file */
    public final File file;

    public FileDownloadHandler(HttpClient client, HttpClient.ResultCallback callback, File file) {
        this.client = client;
        this.callback = callback;
        this.file = file;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        client.handleFailure(e,callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = response.body().byteStream();
                bos = new BufferedOutputStream(new FileOutputStream(file));
                byte[] buffer = new byte[1024 * 10];
                int len = 0;
                // contentLength() is -1 when the server sends no length, and onProgress receives
                // that value unchanged.
                long done = 0, total = response.body().contentLength();

                // Read response and write to file, reporting progress
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    if (callback instanceof HttpClient.DownloadCallback) {
                        // The running total is copied into a local because the lambda cannot
                        // capture the mutable done. For example, after two full 10240-byte reads,
                        // now is 20480.
                        long now = done += len;
                        client.runOnMain(() -> ((HttpClient.DownloadCallback) callback).onProgress(now, total));
                    }
                }
                bos.flush();
                client.runOnMain(new DownloadSuccessTask(this));
            } catch (Exception e) {
                LogUtil.error(e);
                // The partial file is removed because download() reports success straight away for
                // any file that already exists.
                file.delete();
                client.runOnMain(new DownloadFailureTask(this));
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                // Because this is posted after the success or failure task on the same main
                // handler, onComplete runs last.
                client.runOnMain(new DownloadFinishTask(this));
            }
        } else {
            client.handleErrorResponse(response, callback);
        }
    }
}
