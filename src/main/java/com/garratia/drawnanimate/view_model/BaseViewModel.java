/*
 * Gives view models one CompositeDisposable: subclasses register subscriptions with addObservable,
 * and all of them are disposed together when the ViewModel is cleared.
 */
package com.garratia.drawnanimate.view_model;

import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel {

    private CompositeDisposable disposables = new CompositeDisposable();

    protected void addObservable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
