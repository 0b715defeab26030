/*
 * Binds recommended products into item_good cards with image, name, price and struck-through
 * market price. Each row view goes through AutoUtils.auto before its holder is made.
 */
package com.privania.user.shop.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.shop.vo.StoreRecommendedVo;

import me.winds.widget.autolayout.utils.AutoUtils;

public class TopSelectedAdapter extends BaseQuickAdapter<StoreRecommendedVo.ListBean, BaseViewHolder> {
    public TopSelectedAdapter() {
        super(R.layout.item_good);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreRecommendedVo.ListBean item) {
        ImageManager.load(mContext, helper.getView(R.id.iv_good_img), item.img, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_good_name, item.name);
        // The price comes from item.price, not salePrice as in the goods adapters sharing this
        // layout.
        helper.setText(R.id.tv_good_price, String.format("￥%s", item.price));

        TextView mTvMarketPrice = helper.getView(R.id.tv_market_price);
        mTvMarketPrice.setText(String.format("￥%s", item.marketPrice));
        // The OR keeps the other paint flags and adds strike-through to the market price.
        mTvMarketPrice.getPaint().setFlags(mTvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // AutoUtils.auto runs on the raw view before the holder wraps it.
        AutoUtils.auto(view);
        return new BaseViewHolder(view);
    }
}
