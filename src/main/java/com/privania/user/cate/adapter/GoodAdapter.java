/*
 * Binds goods into list rows: image with placeholder, name, sale price and struck-through market
 * price, each price prefixed with "￥".
 */
package com.privania.user.cate.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.GoodListVo;

public class GoodAdapter extends BaseQuickAdapter<GoodListVo.ListBean, BaseRecyclerHolder> {
  public GoodAdapter() {
    super(R.layout.item_good, null);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, GoodListVo.ListBean item) {
    ImageManager.load(mContext, helper.getView(R.id.iv_good_img), item.img, R.drawable.ic_placeholder_1);
    helper.setText(R.id.tv_good_name, item.name);
    helper.setText(R.id.tv_good_price, String.format("￥%s", item.salePrice));
    helper.setText(R.id.tv_market_price, String.format("￥%s", item.marketPrice));
    // The sold-out badge shows only when the stock quantity string is exactly "0".
    helper.getView(R.id.iv_sold_out).setVisibility(item.stockQty.equals("0") ? View.VISIBLE : View.GONE);
    ((TextView) helper.getView(R.id.tv_market_price)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    // Registers the cart icon so that its taps reach the adapter's child-click listener instead of
    // the row click.
    helper.addOnClickListener(R.id.iv_car);
  }
}
