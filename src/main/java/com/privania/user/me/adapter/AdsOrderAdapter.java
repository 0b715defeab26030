/*
 * Binds advertising purchase orders to item_ads_order rows, filling in product name, days, start
 * time, creation time and price, then choosing the status text and the action button tv_cancel.
 * The status starts as statusName and is replaced according to paymentStatus; for paid orders it
 * is replaced according to adsStatus. A voided ad (adsStatus EMPTY) overrides all of these at the
 * end. Taps on tv_cancel reach the host as child clicks, and the button's label tells whether it
 * means pay or cancel.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.AdsListVo;

public class AdsOrderAdapter extends BaseQuickAdapter<AdsListVo.ListBean, BaseRecyclerHolder> {
    public AdsOrderAdapter() {
        super(R.layout.item_ads_order);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, AdsListVo.ListBean item) {
        helper.addOnClickListener(R.id.tv_cancel);
        // The rejection reason is shown only when status is REJECT, though its text is set on
        // every row.
        helper.setVisible(R.id.tv_reason, "REJECT".equals(item.status));
        helper.setText(R.id.tv_reason, String.format("拒绝原因：\b%1$s", item.checkRemark));
        helper.setText(R.id.tv_name, String.format("商品名称：\b%1$s", item.productName));
        helper.setText(R.id.tv_num, String.format("购买天数：\b%1$d天", item.days));
        helper.setText(R.id.tv_start_date, String.format("开始时间：%1$s", item.startTime));
        helper.setText(R.id.tv_date, item.createTime);
        // amount is formatted with two decimals, e.g. 12.5 becomes ￥12.50.
        helper.setText(R.id.tv_price, String.format("￥%1$.2f", item.amount));
        helper.setText(R.id.tv_state, item.statusName);


        // A paymentStatus of null throws here, since switch on a String dereferences it; values
        // other than the three cases keep statusName and hide tv_cancel, as they offer no action.
        switch (item.paymentStatus) {
            case "UNPAY":
                helper.setText(R.id.tv_state, "未支付");
                helper.setVisibleText(R.id.tv_cancel, "去支付");
                break;
            case "SUCCESS":
                helper.setText(R.id.tv_state, "EMPTY".equals(item.adsStatus) ? "已作废"
                        : "APPLY".equals(item.adsStatus) ? "审核中"
                        : "REJECT".equals(item.adsStatus) ? "审核拒绝"
                        : "SHOW".equals(item.adsStatus) ? "展示中"
                        : item.statusName);
                // Cancelling is offered only while the paid ad is under review (APPLY); the label
                // is set whether or not the button is visible.
                helper.setVisible(R.id.tv_cancel, "APPLY".equals(item.adsStatus));
                helper.setText(R.id.tv_cancel, "取消订单");
                break;
            case "FAILED":
                helper.setText(R.id.tv_state, "支付失败");
                helper.setVisibleText(R.id.tv_cancel, "去支付");
                break;
            default:
                // no pay or cancel button of the order bound before
                helper.setVisible(R.id.tv_cancel, false);
                break;
        }
        // Runs after the switch, so a voided ad shows 已作废 with no button even if its payment was
        // unpaid or failed.
        if ("EMPTY".equals(item.adsStatus)) {
            helper.setText(R.id.tv_state, "已作废");
            helper.setVisible(R.id.tv_cancel, false);
        }
    }
}
