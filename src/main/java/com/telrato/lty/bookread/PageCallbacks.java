package com.telrato.lty.bookread;

/**
 * Holds only nested listener contracts and declares no methods of its own.
 */
public interface PageCallbacks {

    interface ActionListener {
        void onPrimary();

        void onSecondary();
    }

    interface ValueListener<T> {
        void onValue(T value);

        void onReset();
    }
}
