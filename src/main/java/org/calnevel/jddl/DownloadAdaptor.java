package org.calnevel.jddl;

/**
 * A download listener that does nothing, so callers override only what they need.
 */
public class DownloadAdaptor implements DownloadListener {
    public void onStart(String file, int maxSize) {
    }

    public void onUpdate(int chunk, int downloaded) {
    }

    public void onCancel() {
    }

    public void onComplete() {
    }
}
