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
     * @param updateValue the update value
     * @param retry       the retry count
     */
    void onUpdate(int updateValue, int retry);

    /**
     * On cancel.
     */
    void onCancel();

    /**
     * On complete.
     */
    void onComplete();
}
