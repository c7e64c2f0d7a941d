/*
 * Gives every callback of ResultSubscriber an empty body, so a caller can subclass it and override
 * only the callbacks it needs.
 */
package com.telrato.lty.network;

/**
 * 默认数据请求订阅器
 */
public class DefaultSubscriber<T> extends ResultSubscriber<T> {

    @Override
    public void onResult(T t) {

    }

    @Override
    public void onErrorMessage(String message) {
    }

    @Override
    public void onFinished(boolean success, T t, Throwable e) {

    }

    @Override
    public void onStart() {
    }

}
