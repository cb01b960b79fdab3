package org.calnevel.jddl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Copies what a URL serves to a stream, telling its listener how it goes.
 */
public class DownloadTask {
    private final URL url;
    private final OutputStream out;
    final DownloadListener listener;
    private volatile boolean cancelled;

    /**
     * Instantiates a new download task.
     *
     * @param url      the url to fetch
     * @param out      the stream the body is written to; closed when the task ends
     * @param listener the listener
     */
    public DownloadTask(URL url, OutputStream out, DownloadListener listener) {
        this.url = url;
        this.out = out;
        this.listener = listener;
    }

    /**
     * Downloads the whole body; a cancelled or failed task ends with onCancel.
     */
    void start() {
        try (out) {
            URLConnection connection = url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                String path = url.getPath();
                listener.onStart(path.substring(path.lastIndexOf('/') + 1), connection.getContentLength());
                byte[] buffer = new byte[4096];
                int len, total = 0;
                while (!cancelled && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    total += len;
                    listener.onUpdate(len, total);
                }
            }
        } catch (IOException e) {
            cancelled = true;
        }
        if (cancelled) {
            listener.onCancel();
        } else {
            listener.onComplete();
        }
    }

    /**
     * Stops the task after the chunk it is reading.
     */
    void cancel() {
        cancelled = true;
    }
}
