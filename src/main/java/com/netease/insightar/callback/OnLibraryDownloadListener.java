package com.netease.insightar.callback;

/**
 * Callback of library files downloading
 */

public interface OnLibraryDownloadListener {
    /**
     * Progress value is passed through unchanged; its range is set by the caller, not checked
     * here.
     */
    void onLibDownloading(int progress);
    void onDowloadComplete();
    void onLibDownloadError(int code);
}
