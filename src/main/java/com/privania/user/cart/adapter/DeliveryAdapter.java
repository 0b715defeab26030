/*
 * Lists delivery time strings, one per row. Once an express option is set, each row also shows
 * that option's free-shipping text, or its price when the text is empty.
 */
package com.privania.user.cart.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cart.vo.ConfirmOrderVo;

/**
 * @功能: 配送时间
 */
public class DeliveryAdapter extends BaseQuickAdapter<String, BaseRecyclerHolder> {

    private ConfirmOrderVo.OrdersBean.ListBean.FreightBean.ExpressBean mExpress;

    public DeliveryAdapter() {
        super(R.layout.item_delivery_time);
    }

    public void setExpress(ConfirmOrderVo.OrdersBean.ListBean.FreightBean.ExpressBean express) {
        mExpress = express;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, String data) {
        holder.setText(R.id.tv_delivery_time, data);

        // Until setExpress supplies an option, the price view is left as the layout or earlier
        // bind set it.
        if (mExpress != null) {
            holder.setText(R.id.tv_delivery_price, TextUtils.isEmpty(mExpress.freeInfo) ? String.format("", mExpress.price) : mExpress.freeInfo);
        }
    }
}
