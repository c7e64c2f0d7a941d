/*
 * Delivers messages to a listener held only through a weak reference, so pending messages do not
 * keep the listener alive; once the listener has been collected, messages are silently dropped.
 */
package com.telrato.lty.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有消息监听器的handler
 *
 */

public class WeakRefHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    /**
     * 接收消息的回调
     */
    public interface MessageListener {
        void onMessage(Message msg);
    }

    /**
     * Without a Looper argument the handler binds to the calling thread's Looper.
     */
    public WeakRefHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public WeakRefHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}
