/*
 * Renders each product line of an order detail as a row with image, name, quantity with optional
 * spec, and a two-decimal price. It also shows an apply-refund button whose click goes through the
 * adapter's child-click listener. The button appears only while the showable flag is on and the
 * item still has unreturned units.
 */
package com.privania.user.me.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.OrderDetailsVo;

public class MallOrderDetailsAdapter extends BaseQuickAdapter<OrderDetailsVo.ProductListBean, BaseRecyclerHolder> {
    private boolean showable;

    public MallOrderDetailsAdapter() {
        super(R.layout.item_order_details);
    }

    public void setShowable(boolean showable) {
        this.showable = showable;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, OrderDetailsVo.ProductListBean item) {
        helper.addOnClickListener(R.id.tv_apply_refund);
        // Example: itemQty 3 with returnedQty 1 shows the button, while 2 and 2 hide it.
        helper.setVisible(R.id.tv_apply_refund, showable && item.itemQty > item.returnedQty);
        helper.setImageManager(mContext, R.id.iv_image, item.pic);
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_desc, String.format("数量：%1$s\b\b\b\b%2$s", item.itemQty, TextUtils.isEmpty(item.spec) ? "" : String.format("规格：%1$s", item.spec)))
                .setText(R.id.tv_price, String.format("￥%1$.2f", item.salesPrice));

    }
}
