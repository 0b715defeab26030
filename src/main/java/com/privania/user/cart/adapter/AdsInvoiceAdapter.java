/*
 * Binds each advertising invoice entry to an item_ads_invoice row: the selector image's selected
 * state follows the entry's isSelect flag. The selector is registered as a child-click target so
 * the screen hosting the list can toggle the entry.
 */
package com.privania.user.cart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cart.vo.AdsInvoiceVo;

public class AdsInvoiceAdapter extends BaseQuickAdapter<AdsInvoiceVo.ListBean, BaseRecyclerHolder> {


    public AdsInvoiceAdapter() {
        super(R.layout.item_ads_invoice);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, AdsInvoiceVo.ListBean item) {

        helper.getView(R.id.iv_ads_select).setSelected(item.isSelect);
        helper.setText(R.id.tv_ads_name, String.format("", item.productName));
        helper.setText(R.id.tv_ads_day, String.format("", item.days));
        helper.setText(R.id.tv_ads_create_time, String.format("", item.createTime));
        helper.setText(R.id.tv_ads_time, item.createTime);
        helper.setText(R.id.tv_ads_price, String.format("", item.amount));

        // Taps on the selector reach the adapter's item-child-click listener, not the row click
        // listener.
        helper.addOnClickListener(R.id.iv_ads_select);
    }
}
