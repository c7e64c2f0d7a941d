/*
 * Callback with one handler for a result string and another for finishing.
 */
package com.telrato.lty.callback;

/**
 * 返回数据侦听器
 *
 */
public interface TaskListener {

    void onResult(String result);

    void onFinish();
}
