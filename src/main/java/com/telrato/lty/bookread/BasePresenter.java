package com.telrato.lty.bookread;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the view passed to attachView. detachView drops it and cancels all subscriptions.
 */
public class BasePresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T view;
    protected CompositeSubscription subscriptions;

    /**
     * Once a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed
     * immediately, so addSubscription starts a new one.
     */
    protected void unsubscribe(){
        if (subscriptions != null){
            subscriptions.unsubscribe();
        }
    }

    protected void addSubscription(Subscription subscription){
        if (subscriptions == null || subscriptions.isUnsubscribed()){
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        unsubscribe();
    }
}
