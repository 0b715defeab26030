/*
 * Binds one store-list row per StoreListVo.ListBean: distance, avatar, name, contact, hours and
 * address. It also builds a nested horizontal PicAdapter for the store's pictures. Row and
 * map-button taps go to this adapter's child-click listener. Picture taps start ShopActivity for
 * that store.
 */
package com.privania.user.shop.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.manager.ImageManager;
import com.joooonho.SelectableRoundedImageView;
import com.privania.user.R;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.shop.vo.StoreListVo;

import me.winds.widget.autolayout.utils.AutoUtils;

public class ShopAdapter extends BaseQuickAdapter<StoreListVo.ListBean, BaseViewHolder> {
    /**
     * Replaced on every convert call, so it only ever holds the manager of the most recently bound
     * row.
     */
    private LinearLayoutManager layoutManager;

    public ShopAdapter() {
        super(R.layout.item_store);
    }


    @Override
    protected void convert(BaseViewHolder helper, final StoreListVo.ListBean listBean) {
        // An empty or null distance writes "" instead of skipping the call, so a recycled row
        // never keeps a previous store's distance.
        if (!TextUtils.isEmpty(listBean.distance)) {
            helper.setText(R.id.tv_distance, listBean.distance);
        } else {
            helper.setText(R.id.tv_distance, "");
        }
        SelectableRoundedImageView mSelectableRoundedImageView = helper.getView(R.id.ivStore);
        // The placeholder is set before the load, so a recycled view does not briefly show the
        // previous store's avatar.
        mSelectableRoundedImageView.setImageResource(R.drawable.ic_placeholder_1);
        ImageManager.load(mContext, mSelectableRoundedImageView, listBean.avatar);
        RecyclerView mRvPic = helper.getView(R.id.rvPic);
        helper.setText(R.id.tvStoreName, listBean.name);
        helper.setText(R.id.tvPhoneNum, listBean.contactWay);
        helper.setText(R.id.tvBusinessTime, listBean.businessHours);
        helper.setText(R.id.tvStoreAdress, listBean.address);
        // Both the whole row and the map button report to the same OnItemChildClickListener; the
        // owner tells them apart by view id.
        helper.addOnClickListener(R.id.rl_iten_store);
        helper.addOnClickListener(R.id.rl_check_map);
        // A fresh layout manager and PicAdapter are created on every bind, so no picture state
        // carries over between recycled rows.
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPic.setLayoutManager(layoutManager);
        PicAdapter mPicAdpater = new PicAdapter(mContext);
        mRvPic.setAdapter(mPicAdpater);
        // pics must not be null, since size() is called on it; an empty list leaves the new
        // PicAdapter empty.
        if (listBean.pics.size() != 0) {
            mPicAdpater.setNewData(listBean.pics);
        }
        mPicAdpater.notifyDataSetChanged();

        // Every picture in the strip opens the same store, taken from this row's listBean.id,
        // whatever the tapped position.
        mPicAdpater.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mContext.startActivity(ShopActivity.goIntent(mContext, listBean.id));
            }
        });
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        AutoUtils.auto(view);
        return new BaseViewHolder(view);
    }
}
