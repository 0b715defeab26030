/*
 * Lists refund records, each row showing order number, formatted creation time, status name and a
 * summary of the first product only. A view-details button is routed through the adapter's
 * child-click listener.
 */
package com.privania.user.me.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.RefundListVo;
import com.privania.user.utils.CommonTools;

public class RefundAdapter extends BaseQuickAdapter<RefundListVo.ListBean, BaseRecyclerHolder> {

    public RefundAdapter() {
        super(R.layout.item_refund);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, RefundListVo.ListBean item) {
        helper.addOnClickListener(R.id.tv_view_details);
        helper.setText(R.id.tv_no,String.format("订单编号:\b%1$s", item.no));
        helper.setText(R.id.tv_date,String.format("下单时间:\b%1$s", CommonTools.getFormatTime("yyyy-MM-dd HH:mm",CommonTools.join(item.createTime,"000"))));
        helper.setText(R.id.tv_state,item.statusName);

        // Only the first product is shown, so productList must hold at least one entry for the row
        // to bind.
        helper.setImageManager(mContext, R.id.iv_image, item.productList.get(0).pic, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_name,item.productList.get(0).name);
        helper.setText(R.id.tv_flag,item.productList.get(0).spec);
        helper.setText(R.id.tv_count, CommonTools.setColorful(String.format("数量:\b%1$d件", item.productList.get(0).itemQty),
                Color.parseColor("#999999"), Color.parseColor("#333333"), 3));

    }
}
