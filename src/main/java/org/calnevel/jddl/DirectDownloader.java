package org.calnevel.jddl;

import java.util.LinkedList;

/**
 * Runs queued download tasks one after another on the thread that runs it, until shutdown.
 */
public class DirectDownloader implements Runnable {
    private final LinkedList<DownloadTask> queue = new LinkedList<DownloadTask>();
    private DownloadTask current;
    private boolean running = true;

    /**
     * Queues a task.
     *
     * @param task the task
     */
    public synchronized void download(DownloadTask task) {
        queue.add(task);
        notifyAll();
    }

    public void run() {
        DownloadTask task;
        while ((task = next()) != null) {
            task.start();
        }
    }

    private synchronized DownloadTask next() {
        current = null;
        while (running && queue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        current = running ? queue.poll() : null;
        return current;
    }

    /**
     * Stops the running task and drops the queued ones, each ending with onCancel.
     */
    public synchronized void cancelAll() {
        if (current != null) {
            current.cancel();
        }
        for (DownloadTask task : queue) {
            task.listener.onCancel();
        }
        queue.clear();
    }

    /**
     * Ends run once the running task is done.
     */
    public synchronized void shutdown() {
        running = false;
        notifyAll();
    }
}
