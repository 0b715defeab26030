/*
 * Shows a channel's goods in item_channel_goods_list rows. Each row gets a corner badge chosen by
 * the type set through setType, and entries with no stock are marked as sold out. The position
 * helpers turn adapter positions into data indices, skipping a header when one is attached.
 */
package com.privania.user.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.home.HomeChannelActivity;
import com.privania.user.home.vo.GoodsListVo;

public class HomeChannelAdapter extends BaseQuickAdapter<GoodsListVo.ListBean, BaseRecyclerHolder> {
    /**
     * Selects which corner badge convert() shows on each item
     */
    public int type;

    public HomeChannelAdapter() {
        super(R.layout.item_channel_goods_list);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRealPosition(int position) {
        // With a header attached, adapter position 3 maps to data index 2; without one, positions
        // pass through unchanged.
        return getHeaderLayoutCount() > 0 ? position - 1 : position;
    }

    public boolean isGoodsInLeft(int position) {
        // Even data indices (0, 2, 4…) count as left. With a header, position 1 is index 0 and so
        // counts as left.
        return getRealPosition(position) % 2 == 0;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, GoodsListVo.ListBean item) {
        // Other types leave the badge as the recycled view had it, so a reused
        // view can keep an earlier item's badge.
        switch (type) {
            case HomeChannelActivity.TYPE_STORE_BUY:
                helper.setVisible(R.id.iv_eadge, false);
                break;
            case HomeChannelActivity.TYPE_NEW_RECOMMEND:
                helper.setVisible(R.id.iv_eadge, true);
                helper.setImageResource(R.id.iv_eadge, R.drawable.ic_new);
                break;
            case HomeChannelActivity.TYPE_HOT_GOODS:
                helper.setVisible(R.id.iv_eadge, true);
                helper.setImageResource(R.id.iv_eadge, R.drawable.hot);
                break;
        }
        // A stock of zero or below shows the sold-out overlay; positive stock hides it again on
        // reused views.
        helper.setVisible(R.id.iv_image_sellout, item.stockQty <= 0);
        helper.setImageManager(mContext, R.id.iv_image, item.img, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_new_price, String.format("￥%1$s", item.salePrice));
        helper.setDeleteText(R.id.tv_old_price, String.format("￥%s", item.marketPrice));
        helper.addOnClickListener(R.id.iv_add_cart);
    }
}
