/*
 * Screen that shows one store's goods by category: it titles itself from the intent and hosts a
 * single StoreGoodsListFragment in the content frame, passing on the store id and news filter. It
 * makes no requests itself, so loadData and showContentView stay empty.
 */
package com.privania.user.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.widget.TitleView;

/**
 *
 * 商品种类
 */
public class StoreGoodsListActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    /**
     * The extra keys must match the reads in initView; name only sets the title.
     */
    public static Intent goIntent(Context context, String store_id, String news, String name) {
        return new Intent(context, StoreGoodsListActivity.class)
                .putExtra("store_id", store_id)
                .putExtra("news", news)
                .putExtra("name", name);
    }
    private Fragment mStoreGoodsListFragment;
    private FragmentTransaction fragmentTransaction;
    private String mStore_id,news;
    private int id;
    private String name;

    @Override
    public int getViewLayout() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText(intent.getStringExtra("name"));
        mStore_id = intent.getStringExtra("store_id");
        news = intent.getStringExtra("news");
        // The list fragment is added once; after recreation the fragment manager has restored it.
        mStoreGoodsListFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (mStoreGoodsListFragment != null) {
            return;
        }
        // Only reached on first creation; the fragment receives the same store id and news values
        // as the intent.
        mStoreGoodsListFragment = StoreGoodsListFragment.newInstance(mStore_id,news);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_content, mStoreGoodsListFragment);
        fragmentTransaction.show(mStoreGoodsListFragment);
        // commitAllowingStateLoss does not throw if state has already been saved, but the add can
        // then be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }
}
