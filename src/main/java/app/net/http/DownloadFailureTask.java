package app.net.http;

/**
 * Download failure task.
 * 
 * Executes on main thread when file download fails.
 * 
 */
public class DownloadFailureTask implements Runnable {

    /** Download handler */
    private final FileDownloadHandler handler;

    public DownloadFailureTask(FileDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.callback.onError("文件下载失败");
    }
}
