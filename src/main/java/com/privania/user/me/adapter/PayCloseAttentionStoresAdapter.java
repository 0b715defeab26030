/*
 * Shows followed stores, one row each, with image, name, contact, business hours and address
 * copied from the FavoriteStoreVo item. No state is kept between rows.
 */
package com.privania.user.me.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.FavoriteStoreVo;

public class PayCloseAttentionStoresAdapter extends BaseQuickAdapter<FavoriteStoreVo.ListBean, BaseRecyclerHolder> {

    public PayCloseAttentionStoresAdapter() {
        super(R.layout.item_payclose_attention_stores);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, FavoriteStoreVo.ListBean item) {
        // Loads the store image through ImageManager, with ic_placeholder_1 as the placeholder
        // resource.
        ImageManager.load(mContext, helper.getView(R.id.img_close_attention_stores), item.image, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_iv_close_attention_stores_name,item.name);
        helper.setText(R.id.tv_close_attention_stores_phone_number,item.contactWay);
        helper.setText(R.id.tv_close_attention_stores_BusinessTime,item.businessHours);
        helper.setText(R.id.tv_close_attention_stores_adress,item.address);
    }
}
