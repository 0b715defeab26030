/*
 * Ties a fragment's lifecycle to a presenter and to its host activity. onCreate builds and
 * attaches the presenter and registers with EventBus, onCreateView inflates and binds the layout,
 * and onViewCreated runs initView and then loadData. A one-shot flag guards lazy initialisation,
 * which three lifecycle callbacks each try. Toasts, inflated helper views and the loading dialog
 * all go through the host WrapperActivity, so the fragment must be attached to one.
 */
package com.valrabex.wrapper.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrabex.wrapper.listener.OnViewHelper;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.reveiver.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment counterpart of WrapperMvpActivity: presenter of type P and EventBus from onCreate
 * to onDestroy, initView then loadData once the view exists, and onLazyInitView the first time
 * the fragment is shown (in a ViewPager: when it becomes the visible page).
 */
public abstract class WrapperMvpFragment<P extends MvpBasePresenter> extends Fragment implements MvpView {

    /**
     * Set in onAttach by casting the host; a host that is not a WrapperActivity throws
     * ClassCastException there.
     */
    protected WrapperActivity _mActivity;
    protected P presenter;
    private Unbinder unbinder;
    /**
     * Kept from onViewCreated so that onLazyInitView, which may run much later, receives the same
     * bundle.
     */
    private Bundle savedState;
    /**
     * Set once and never reset in this class, so a recreated view does not trigger onLazyInitView
     * again on the same instance.
     */
    private boolean lazyInitDone;

    public abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData(Bundle savedInstanceState);

    /**
     * Called once, the first time the fragment is visible.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (WrapperActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view, so requests can start in onViewCreated; it lasts
        // across view recreation until onDestroy.
        presenter = WrapperMvpActivity.newPresenter(getClass());
        presenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getViewLayout(), container, false);
        // Binds against this view only; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        initView(savedInstanceState);
        loadData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyInit();
    }

    private void lazyInit() {
        // All three must hold at once: resumed, visible hint true (a ViewPager sets it false for
        // off-screen pages), and not hidden by a hide transaction. onResume, setUserVisibleHint
        // and onHiddenChanged each retry, since any of them may be the last condition to become
        // true.
        if (!lazyInitDone && isResumed() && getUserVisibleHint() && !isHidden()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    protected void showToast(String msg) {
        _mActivity.showToast(msg);
    }

    protected View getInflateView(ViewGroup parent, @LayoutRes int layout, OnViewInflate inflate) {
        return _mActivity.getInflateView(parent, layout, inflate);
    }

    protected View getHelperView(ViewGroup parent, @LayoutRes int layout, OnViewHelper helper) {
        return _mActivity.getHelperView(parent, layout, helper);
    }

    /**
     * The host activity's loading dialog serves its fragments too.
     */
    public void showLoadingDialog() {
        _mActivity.showLoadingView();
    }

    @Override
    public void onLoading() {
        showLoadingDialog();
    }

    @Override
    public void onStopLoading() {
        // Dismisses the host's single dialog, which the activity and any sibling fragments share.
        _mActivity.onStopLoading();
    }

    /**
     * Hook for a failed request; the presenter has already shown its message.
     */
    @Override
    public void onError(ResponseInfo info) {
    }

    /**
     * Lets EventBus register every fragment, including those without subscribers of their own.
     */
    @Subscribe
    public void onEvent(NetworkStateEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate, so EventBus registration and the presenter span the fragment's whole
        // life across view recreations.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }
}
