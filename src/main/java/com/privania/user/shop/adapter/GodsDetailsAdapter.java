/*
 * A product-card adapter that fills item_good rows with each item's image, name, sale price and
 * struck-through market price. The image loads through ImageManager with a placeholder.
 */
package com.privania.user.shop.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.cate.vo.GoodListVo;

public class GodsDetailsAdapter extends BaseQuickAdapter<GoodListVo.ListBean, BaseViewHolder> {
    public GodsDetailsAdapter() {
        super(R.layout.item_good);
    }

    /**
     * True only for position 0, and only while at least one header layout is attached; with no
     * header, position 0 is an ordinary item.
     */
    public boolean isHeaderView(int position) {
        return position == 0 && getHeaderLayoutCount() > 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodListVo.ListBean item) {
        ImageManager.load(mContext, helper.getView(R.id.iv_good_img), item.img, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_good_name, item.name);
        helper.setText(R.id.tv_good_price, String.format("￥%s", item.salePrice));

        TextView mTvMarketPrice = helper.getView(R.id.tv_market_price);
        mTvMarketPrice.setText(String.format("￥%s", item.marketPrice));
        // The OR keeps the paint's existing flags and adds strike-through, so the market price
        // reads as a crossed-out former price.
        mTvMarketPrice.getPaint().setFlags(mTvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
