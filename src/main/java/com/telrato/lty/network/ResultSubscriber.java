/*
 * Keeps the value a stream emits and reports it through onResult and then onFinished(true) on
 * completion, or through onErrorMessage and then onFinished(false) on failure. Subclasses supply
 * the four callbacks, while onNext only stores the value.
 */
package com.telrato.lty.network;

import android.util.Log;

import com.google.gson.Gson;

import rx.Subscriber;

/**
 * 默认数据请求订阅器。基类
 *
 * @param <T> 返回数据集类型
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {
    /**
     * Holds the value last passed to onNext, so a later emission replaces an earlier one. It stays
     * null when the stream completes without emitting.
     */
    protected T data = null;

    public ResultSubscriber() {
        super();
    }

    @Override
    public abstract void onStart();

    @Override
    public void onNext(T t) {
        data = t;
    }

    @Override
    public void onCompleted() {
        onResult(data);
        Log.i("数据打印", "" + new Gson().toJson(data));
        onFinished(true, data, null);
    }

    @Override
    public void onError(Throwable e) {
        try {
            onErrorMessage(e.getMessage());
            Log.e("请求失败了", "请求失败了");
        }catch (Exception e2){
            e2.printStackTrace();
        }
        // Sits outside the try, so onFinished still follows an error even when onErrorMessage
        // throws.
        this.onFinished(false, null, e);
    }

    /**
     * 请求成功
     *
     * @param t 直接返回需要的数据时调用
     */
    public abstract void onResult(T t);

    /**
     * 请求完成，在请求成功或者失败的时候调用，可以进行一些通用处理
     *
     * @param success 是否成功，onCompleted调用表示成功，onError表示失败
     * @param t       返回的参数，只在成功后才会有数据
     * @param e       异常信息，只在失败时才会有数据
     */
    public abstract void onFinished(boolean success, T t, Throwable e);

    /**
     * 错误提示
     */
    public abstract void onErrorMessage(String message);

}
