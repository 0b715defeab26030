/*
 * Binds coupons in one of two layouts, chosen by the layout resource passed to the constructor,
 * which also serves as the mode flag. The voucher layout shows amount, name and validity window,
 * while any other layout shows name, validity window and range. In both, the select flag drives
 * the selected state of the row and its text views so selectors can restyle the chosen coupon.
 */
package com.privania.user.cart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cart.vo.ConfirmOrderVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.DoubleUtil;

public class CouponItemAdapter extends BaseQuickAdapter<ConfirmOrderVo.CouponBean, BaseRecyclerHolder> {

    /**
     * Holds the same value given to super as the layout id, so comparing it with
     * R.layout.item_order_voucher picks the binding branch.
     */
    private int mType;

    public CouponItemAdapter(int type) {
        super(type);
        this.mType = type;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, ConfirmOrderVo.CouponBean data) {
        if (mType == R.layout.item_order_voucher) {
            holder.setText(R.id.tv_name, String.format("", DoubleUtil.decimalToString(data.amount)))
                    .setText(R.id.tv_limit, data.name)
                    .setText(R.id.tv_time, String.format("", CommonTools.getFormatTime(data.startTime * 1000L), CommonTools.getFormatTime(data.validTime * 1000L)));

            holder.getView(R.id.parent).setSelected(data.select);
            holder.getView(R.id.tv_limit).setSelected(data.select);
        } else {
            holder.setText(R.id.tv_num, data.name)
                    .setText(R.id.tv_time, String.format("", CommonTools.getFormatTime(data.startTime * 1000L), CommonTools.getFormatTime(data.validTime * 1000L)))
                    .setText(R.id.tv_name, data.range);


            holder.getView(R.id.parent).setSelected(data.select);
            holder.getView(R.id.tv_num).setSelected(data.select);
            holder.getView(R.id.tv_name).setSelected(data.select);
        }

    }
}
