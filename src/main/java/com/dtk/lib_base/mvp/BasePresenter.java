/*
 * Keeps the attached view and its subscriptions. detachView cancels them with clear, which leaves
 * the container reusable for a later attach, and nulls the view, so late callbacks must check it.
 */
package com.dtk.lib_base.mvp;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V> {
    protected V view;
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }
}
