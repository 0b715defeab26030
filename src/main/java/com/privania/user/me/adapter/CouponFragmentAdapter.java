/*
 * Shows coupons in item_coupon rows, styled by the list type given at construction. The title,
 * publisher and validity period are set on every row; the type changes only the background and
 * some text colors.
 */
package com.privania.user.me.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.CouponListVo;

public class CouponFragmentAdapter extends BaseQuickAdapter<CouponListVo.ListBean, BaseRecyclerHolder> {

    int type;

    public CouponFragmentAdapter(int type) {
        super(R.layout.item_coupon);
        this.type = type;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CouponListVo.ListBean item) {
        RelativeLayout mParent = helper.getView(R.id.parent_coupon);
        // Type 0 sets only the background, type 1 also colors the title dark green, and type 2
        // greys the name and time; any other type changes no styling.
        switch (type) {
            case 0:
                mParent.setBackgroundResource(R.drawable.care_hove_on);
                break;
            case 1:
                mParent.setBackgroundResource(R.drawable.care_used);
                helper.setTextColor(R.id.tv_coupon_title, UIUtils.getColor(R.color.dark_green));
                break;
            case 2:
                mParent.setBackgroundResource(R.drawable.cash_efficacy);
                helper.setTextColor(R.id.tv_coupon_name, UIUtils.getColor(R.color.textLesser));
                helper.setTextColor(R.id.tv_coupon_time, UIUtils.getColor(R.color.textLesser));
                break;
        }
        helper.setText(R.id.tv_coupon_title, item.name);
        helper.setText(R.id.tv_coupon_name, String.valueOf(item.publisher));
        // The validity period is start and end joined by a dash with no spaces.
        helper.setText(R.id.tv_coupon_time, String.format("%s-%s", item.startTime, item.endTime));
    }

}
