/*
 * Binds favorited products to item_collect rows with their image, name and sale price.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.CollectVo;

public class CollectAdapter extends BaseQuickAdapter<CollectVo.ListBean, BaseRecyclerHolder> {
    public CollectAdapter() {
        super(R.layout.item_collect);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CollectVo.ListBean item) {
        helper.setImageManager(mContext, R.id.iv_image, item.img);
        // Share, cancel and the whole row are registered as child clicks, so the host tells them
        // apart by view id; the price shows as ￥ followed by a space and salePrice.
        helper.setText(R.id.tv_name, item.name).setText(R.id.tv_price, String.format("￥ %s", item.salePrice))
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_cancel)
                .addOnClickListener(R.id.rl_item_collect);
    }

}
