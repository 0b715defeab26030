/*
 * Shows goods in item_good rows with image, name, sale price and market price, with the market
 * price struck through. A sold-out badge appears when the stock quantity is the string "0".
 */
package com.privania.user.cart.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cart.vo.OtherGoodVo;

public class OtherAdapter extends BaseQuickAdapter<OtherGoodVo.ListBean, BaseRecyclerHolder> {

    public OtherAdapter() {
        super(R.layout.item_good);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, OtherGoodVo.ListBean item) {

        ImageView imageView = helper.getView(R.id.iv_good_img);
        ImageManager.load(mContext, imageView, item.img, R.drawable.ic_placeholder_1);

        helper.setText(R.id.tv_good_name, item.name);
        helper.setText(R.id.tv_good_price, String.format("", item.salePrice));
        helper.setText(R.id.tv_market_price, String.format("", item.marketPrice));

        // stockQty is compared as text, so only exactly "0" shows the badge; forms like "00" or
        // "0.0" do not.
        helper.getView(R.id.iv_sold_out).setVisibility(item.stockQty.equals("0") ? View.VISIBLE : View.GONE);

        TextView tv_market_price = helper.getView(R.id.tv_market_price);
        // setPaintFlags replaces every paint flag on the view with strikethrough alone, rather
        // than adding it to the flags already set.
        tv_market_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }
}
