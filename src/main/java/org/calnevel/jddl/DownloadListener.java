package org.calnevel.jddl;

/**
 * The interface Download listener.
 */
public interface DownloadListener {
    /**
     * On start.
     *
     * @param file    the file name
     * @param maxSize the max size
     */
    void onStart(String file, int maxSize);

    /**
     * On update.
     *
     * @param chunk      the bytes read in this step
     * @param downloaded the bytes read so far
     */
    void onUpdate(int chunk, int downloaded);

    /**
     * On cancel.
     */
    void onCancel();

    /**
     * On complete.
     */
    void onComplete();
}
