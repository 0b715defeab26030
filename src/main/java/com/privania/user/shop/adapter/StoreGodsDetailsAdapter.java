/*
 * Binds store goods into one of two layouts chosen at construction. Each row shows the image,
 * name, sale price and struck-through market price. Stock decides whether the cart button is
 * clickable and whether the sold-out badge shows.
 */
package com.privania.user.shop.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.cate.vo.GoodListVo;
import com.privania.user.shop.ui.StoreGoodsCategoryFragmet;

/**
 * SWATERFALL uses the grid layout item_good; any other display style uses item_store_goods.
 */
public class StoreGodsDetailsAdapter extends BaseQuickAdapter<GoodListVo.ListBean, BaseViewHolder> {
    public StoreGodsDetailsAdapter(int listDisplayStyle) {
        super(listDisplayStyle == StoreGoodsCategoryFragmet.SWATERFALL ? R.layout.item_good : R.layout.item_store_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListVo.ListBean item) {
        ImageManager.load(mContext, helper.getView(R.id.iv_good_img), item.img, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_good_name, item.name);
        helper.setText(R.id.tv_good_price, String.format("￥%s", item.salePrice));

        TextView mTvMarketPrice = helper.getView(R.id.tv_market_price);
        mTvMarketPrice.setText(String.format("￥%s", item.marketPrice));
        // The OR adds strike-through while keeping the other paint flags.
        mTvMarketPrice.getPaint().setFlags(mTvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Stock is compared as text, so only exactly "0" counts as sold out; "00" or " 0" count as
        // in stock, and stockQty must not be null.
        if (!item.stockQty.equals("0")) {
            // Only in-stock rows register the cart button. Both branches register the row tap and
            // set the badge either way, so recycled rows are reset.
            helper.addOnClickListener(R.id.iv_car).addOnClickListener(R.id.rl_store_goods_item);
            helper.setVisible(R.id.img_goods_sold_out, false);
        } else {
            helper.addOnClickListener(R.id.rl_store_goods_item);
            helper.setVisible(R.id.img_goods_sold_out, true);
        }

    }
}
