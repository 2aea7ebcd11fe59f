package app.net.http;

/**
 * Download finish task.
 * 
 * Executes on main thread when download completes.
 * 
 */
public class DownloadFinishTask implements Runnable{

    /** Download handler */
    private final FileDownloadHandler handler;

    public DownloadFinishTask(FileDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.callback.onComplete();
    }
}
