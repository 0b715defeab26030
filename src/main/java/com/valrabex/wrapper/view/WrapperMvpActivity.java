package com.valrabex.wrapper.view;

import android.content.Intent;
import android.os.Bundle;

import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.reveiver.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen with a presenter of type P, built from the type argument and attached before
 * initView; the screen is an EventBus subscriber while it lives. initView is followed by
 * loadData, and replies come back to showContentView.
 */
public abstract class WrapperMvpActivity<P extends MvpBasePresenter> extends WrapperActivity implements MvpView {

    protected P presenter;

    protected abstract void loadData(Bundle savedInstanceState, Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created, attached and registered before super.onCreate, so initView can already use the
        // presenter. loadData then runs after initView.
        presenter = newPresenter(getClass());
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        loadData(savedInstanceState, getIntent());
    }

    /**
     * Creates the presenter named by the first type argument found walking up the generic
     * superclasses of cls, so a screen declared with CartPresenter gets a CartPresenter; a type
     * variable or no argument gives a plain MvpBasePresenter.
     */
    @SuppressWarnings("unchecked")
    static <P extends MvpBasePresenter> P newPresenter(Class<?> cls) {
        try {
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    // Only the first type argument is considered. A parameterized argument such as
                    // Foo<X> is not a Class and is skipped.
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof Class && MvpBasePresenter.class.isAssignableFrom((Class<?>) arg)) {
                        // Needs a public no-argument constructor. Otherwise the screen fails to
                        // start with a RuntimeException.
                        return (P) ((Class<?>) arg).newInstance();
                    }
                }
            }
            return (P) new MvpBasePresenter();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets EventBus register every screen, including those without subscribers of their own.
     */
    @Subscribe
    public void onEvent(NetworkStateEvent event) {
    }

    @Override
    public void onLoading() {
        showLoadingView();
    }

    /**
     * Hook for a failed request; the presenter has already shown its message.
     */
    @Override
    public void onError(ResponseInfo info) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered and detached first, so no event or reply reaches the screen during its
        // teardown.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }
}
