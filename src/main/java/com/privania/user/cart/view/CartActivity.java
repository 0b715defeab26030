/*
 * Hosts the cart screen by placing a CartFragment in the fl_cart container. The fragment gets the
 * seller id, store name and flag that goIntent put in the intent. On any key press the result is
 * set to canceled, with an intent for ShopActivity, before the default key handling runs.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.CartFragment;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.widget.TitleView;

public class CartActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    private FragmentTransaction fragmentTransaction;
    private String storeName;

    /**
     * 店铺id, 店铺名称
     */
    public static Intent goIntent(Context context, int id, String name, boolean isStore) {
        // The extra keys must match the ones read back in initView.
        Intent intent = new Intent(context, CartActivity.class);
        intent.putExtra("sellerId", id);
        intent.putExtra("storeName", name);
        intent.putExtra("bol", isStore);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        storeName = intent.getStringExtra("storeName");
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The seller id defaults to 0 and the flag to false when the extras are missing. A screen
        // re-created with its saved state gets its cart back from the fragment manager.
        if (savedInstanceState == null)
            fragmentTransaction.add(R.id.fl_cart, CartFragment.newInstance(intent.getIntExtra("sellerId", 0), storeName, intent.getBooleanExtra("bol", false)));
        // Commits even after state has been saved. With a saved state the transaction is empty, so
        // nothing is added twice.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key that reaches the activity, not only back, and then lets the default
        // handling decide.
        setResult(RESULT_CANCELED, ShopActivity.goIntent(this));
        return super.onKeyDown(keyCode, event);
    }

}
