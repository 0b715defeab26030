/*
 * Shows cash vouchers in item_voucher rows, styled by the list type fixed at construction. The
 * amount, validity period and name are set on every row; the type changes only the background and
 * some text colors.
 */
package com.privania.user.me.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.CashVo;

public class CashFragmentAdapter extends BaseQuickAdapter<CashVo.ListBean, BaseRecyclerHolder> {
    int type;

    public CashFragmentAdapter(int type) {
        super(R.layout.item_voucher);
        this.type = type;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CashVo.ListBean item) {
        RelativeLayout mParent = helper.getView(R.id.parent);
        // Type 0 sets only the background, type 1 also tints the name green, and type 2 greys the
        // name, number and unit; any other type changes no styling.
        switch (type) {
            case 0:
                mParent.setBackgroundResource(R.drawable.cash_hove);
                break;
            case 1:
                mParent.setBackgroundResource(R.drawable.cash_used);
                helper.setTextColor(R.id.tv_voucher_name, UIUtils.getColor(R.color.cash_green));
                break;
            case 2:
                mParent.setBackgroundResource(R.drawable.care_efficacy);
                helper.setTextColor(R.id.tv_voucher_name, UIUtils.getColor(R.color.textLesser));
                helper.setTextColor(R.id.tv_voucher_num, UIUtils.getColor(R.color.textMinor));
                helper.setTextColor(R.id.tv_voucher_unit, UIUtils.getColor(R.color.textMinor));
                break;
        }
        helper.setText(R.id.tv_voucher_num, String.valueOf(item.amount));
        // The validity period is the start and end time joined by a dash with no spaces.
        helper.setText(R.id.tv_voucher_time, String.format("%s-%s", item.startTime, item.endTime));
        helper.setText(R.id.tv_voucher_name, item.name);
    }
}
