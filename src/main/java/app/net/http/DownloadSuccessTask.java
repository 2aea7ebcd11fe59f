package app.net.http;

/**
 * Download success task.
 * 
 * Executes on main thread when file download succeeds.
 * 
 */
public class DownloadSuccessTask implements Runnable{

    /** Download handler */
    private final FileDownloadHandler handler;

    public DownloadSuccessTask(FileDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.callback.onSuccess(handler.file);
    }
}
