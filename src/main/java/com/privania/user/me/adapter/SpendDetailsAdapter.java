/*
 * Lists wallet transactions with description and date, and formats the amount by budgetType. A
 * value of 1 gets a plus sign, red color and the charge icon; -1 gets a minus sign, green color
 * and the deduction icon; 0 gets no sign and the main text color.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.WalletListVo;
import com.privania.user.utils.DoubleUtil;

public class SpendDetailsAdapter extends BaseQuickAdapter<WalletListVo.ListBean, BaseRecyclerHolder> {

    public SpendDetailsAdapter() {
        super(R.layout.item_spend_details);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, WalletListVo.ListBean item) {
        helper.setText(R.id.tv_name,item.description);
        helper.setText(R.id.tv_date,item.date);
        // Only 0, 1 and -1 set the amount, its color and the icon; any other value leaves them as
        // the recycled row had them.
        switch (item.budgetType){
            case 0:
                helper.setText(R.id.tv_num, String.format("%s", DoubleUtil.decimalToString(item.amount)));
                setTypeText(helper, R.drawable.balance_default, R.color.textMain);
                break;
            case 1:
                helper.setText(R.id.tv_num, String.format("+%s", DoubleUtil.decimalToString(item.amount)));
                setTypeText(helper, R.drawable.balance_details_charge, R.color.price_red);
                break;
            case -1:
                helper.setText(R.id.tv_num, String.format("-%s", DoubleUtil.decimalToString(item.amount)));
                setTypeText(helper, R.drawable.balance_details_less, R.color.dark_green);
                break;
        }
    }

    /**
     * Shared by all three cases so the amount color and the icon always change together.
     */
    private void setTypeText(BaseRecyclerHolder helper, int iconRes, int color) {
        helper.setTextColor(R.id.tv_num, UIUtils.getColor(color));
        helper.setImageResource(R.id.iv_image, iconRes);
    }
}
