/*
 * Callback that reports an integer progress value for a given URL.
 */
package com.telrato.lty.callback;

/**
 * 进度监听器
 *
 */
public interface ProgressListener {

    void onProgress(String url, final int progress);
}
