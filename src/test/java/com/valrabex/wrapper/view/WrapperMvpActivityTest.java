/*
 * Checks that WrapperMvpActivity builds a screen's presenter from the generic type argument of its
 * class before initView runs. CartScreen, a minimal subclass of BaseOrderActivity typed with
 * CartPresenter, records the presenter it sees in initView. The test checks that object's class
 * and that it is the one the screen keeps, then that newPresenter gives the base MvpBasePresenter
 * for CouponFragment.
 */
package com.valrabex.wrapper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.me.ui.coupon.CouponFragment;
import com.privania.user.me.ui.order.BaseOrderActivity;
import com.privania.user.widget.TitleView;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The presenter of a screen is built from its type argument, before initView. */
@RunWith(RobolectricTestRunner.class)
public class WrapperMvpActivityTest {

    /** A cart screen on the app's order base, whose type variable M carries the presenter type. */
    public static class CartScreen extends BaseOrderActivity<CartPresenter> {
        /**
         * Null here after setup would mean that initView ran before the presenter was built.
         */
        MvpBasePresenter atInitView;

        @Override
        protected int getViewLayout() {
            // A platform layout, so the screen needs no layout of its own.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
            atInitView = presenter;
        }

        @Override
        protected void loadData(Bundle savedInstanceState, Intent intent) {
        }

        @Override
        public void showContentView(String url, BaseVo dataVo) {
        }
    }

    @Test
    public void presenterTypeComesFromTypeArgument() {
        // setup() takes the activity through create, start and resume, which is when initView
        // runs.
        CartScreen screen = Robolectric.buildActivity(CartScreen.class).setup().get();
        assertEquals(CartPresenter.class, screen.atInitView.getClass());
        // Same object: the presenter is not replaced after initView.
        assertSame(screen.presenter, screen.atInitView);

        assertEquals(MvpBasePresenter.class, WrapperMvpActivity.newPresenter(CouponFragment.class).getClass());
    }
}
