package com.telrato.lty.bookread;

/**
 * Holds only the nested view and presenter contracts and declares no methods of its own.
 */
public interface BaseContract {

    interface BaseView {
        void onPrimary();

        void onSecondary();
    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
