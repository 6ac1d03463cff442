package com.ralvalor.framework.network;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of API results. Subclasses override the hooks they need: a_ (or onSuccess) for a
 * result, a for a failure, b_ (or d_) for completion.
 */
public class JsonObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        a_(t);
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onComplete() {
        b_();
    }

    public void a_(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    public void a(Throwable e) {
        Log.w("JsonObserver", "request failed", e);
    }

    public void b_() {
        d_();
    }

    public void d_() {
    }
}
