package com.telrato.lty.bookread;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the view passed to onValue. onReset drops it and cancels all subscriptions.
 */
public class BasePresenter<T extends PageCallbacks.ActionListener> implements PageCallbacks.ValueListener<T> {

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
    public void onValue(T value) {
        this.view = value;
    }

    @Override
    public void onReset() {
        view = null;
        unsubscribe();
    }
}
