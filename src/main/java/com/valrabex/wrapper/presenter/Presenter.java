/*
 * Binds a presenter to a view of type V and releases it again.
 */
package com.valrabex.wrapper.presenter;

public interface Presenter<V> {
    void attachView(V view);
    void detachView();
}
