/*
 * Binds shop orders to item_mall_order rows: order number, status, item count with the amount due,
 * product thumbnails, and a bar of action buttons built at bind time from the order's operate
 * flags. Clicks do not go through the base adapter's listeners. Instead, the row and each button
 * call the two listeners set through the setters at the end, passing the position captured when
 * the row was bound. Button view ids carry the chosen action, so a child-click listener tells
 * cancel, pay, logistics, confirm and evaluate apart by v.getId().
 */
package com.privania.user.me.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnAdapterChildClickListener;
import com.valrabex.wrapper.listener.OnAdapterClickListener;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.OrderListVo;

import me.winds.widget.autolayout.utils.AutoUtils;

public class MallOrderAdapter extends BaseQuickAdapter<OrderListVo.ListBean, BaseRecyclerHolder> {
    /**
     * Receives taps on a whole row; while it is null, row taps do nothing.
     */
    private OnAdapterClickListener mOnAdapterClickListener;
    /**
     * Receives taps on the generated action buttons, which are told apart by their view ids.
     */
    private OnAdapterChildClickListener mOnAdapterChildClickListener;

    public MallOrderAdapter() {
        super(R.layout.item_mall_order);
    }

    /**
     * Found by an equals-based search of mData, which is linear in the list size and runs on every
     * bind.
     */
    private int getItemPosition(OrderListVo.ListBean item) {
        return mData.indexOf(item);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, OrderListVo.ListBean item) {
        helper.setText(R.id.tv_no, String.format("单号:\b\b%1$s", item.no))
                .setText(R.id.tv_state, item.statusName);
        // An order that can still be paid shows 待支付 with its wallet and commission prepayments
        // subtracted, e.g. needAmount 100, totalWalletAmount 20 and totalCommissionAmount 5 show
        // ￥75.00; any other order shows its full needAmount as 合计支付.
        helper.setText(R.id.tv_amount, String.format("共%1$d件商品\b\b\b\b%2$s:\b￥%3$.2f", item.productListTotal.totalQty
                , item.operate.isCanPay ? "待支付" : "合计支付"
                , item.operate.isCanPay ? item.payment.needAmount - item.prePay.totalWalletAmount - item.prePay.totalCommissionAmount : item.payment.needAmount));
        if (item.productList != null && item.productList.size() > 0) {
            // The name and spec block shows only for single-product orders; with several products,
            // only the thumbnails appear.
            helper.setVisible(R.id.layout_content, item.productList.size() == 1);
            if (item.productList.size() == 1) {
                OrderListVo.ListBean.ProductListBean productBean = item.productList.get(0);
                helper.setText(R.id.tv_name, productBean.name);
                helper.setText(R.id.tv_desc, productBean.spec);
            }
            // At most four thumbnails, taken from the start of the product list; the container is
            // emptied first because a recycled row keeps the views added for an earlier order.
            int imageCount = item.productList.size() > 4 ? 4 : item.productList.size();
            LinearLayout layout_image = helper.getView(R.id.layout_image);
            layout_image.removeAllViews();
            for (int index = 0; index < imageCount; index++) {
                OrderListVo.ListBean.ProductListBean productBean = item.productList.get(index);
                addGoodImage(helper, layout_image, productBean.pic);
            }
        } else {
            // a recycled row keeps no product of the order bound before
            helper.setVisible(R.id.layout_content, false);
            ((LinearLayout) helper.getView(R.id.layout_image)).removeAllViews();
        }
        // The action bar shows when at least one of the five operate flags is set.
        boolean isShowView = item.operate.isCanCancel || item.operate.isCanPay || item.operate.isCanConfirmAccept || item.operate.isCanSeeFreight || item.operate.isCanEvaluate;
        helper.setVisible(R.id.layout_fun, isShowView);
        // Fixed for this binding and handed to both listeners; it is recomputed whenever the row
        // is bound again.
        final int position = getItemPosition(item);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still receives
                // the tap.
                if (mOnAdapterClickListener != null) {
                    mOnAdapterClickListener.onAdapterClick(v, position);
                }
            }
        });

        if (isShowView) {
            LinearLayout layout_fun = helper.getView(R.id.layout_fun);
            // Buttons are rebuilt on every bind, in the order cancel, pay, logistics, confirm
            // receipt, evaluate; clearing first keeps a recycled row from showing the previous
            // order's buttons.
            layout_fun.removeAllViews();
            // the view id of each button tells the click listener which action was chosen
            if (item.operate.isCanCancel) {
                addFunButton(layout_fun, R.id.btn_delete, R.drawable.selector_bg_btn_border_gray, Color.BLACK, "取消订单", item.operate.isCanCancel, position);
            }
            if (item.operate.isCanPay) {
                addFunButton(layout_fun, R.id.btn_pay, R.drawable.selector_bg_btn_border_green, ContextCompat.getColor(mContext, R.color.colorState), "立即支付", item.operate.isCanPay, position);
            }
            if (item.operate.isCanSeeFreight) {
                addFunButton(layout_fun, R.id.btn_trans_details, R.drawable.selector_bg_btn_border_gray, Color.BLACK, "查看物流", item.operate.isCanSeeFreight, position);
            }
            if (item.operate.isCanConfirmAccept) {
                addFunButton(layout_fun, R.id.btn_confirm, R.drawable.selector_bg_btn_border_gray, Color.BLACK, "确认收货", item.operate.isCanConfirmAccept, position);
            }
            if (item.operate.isCanEvaluate) {
                addFunButton(layout_fun, R.id.btn_comment, R.drawable.selector_bg_btn_border_green, ContextCompat.getColor(mContext, R.color.colorState), "去评价", item.operate.isCanEvaluate, position);
            }
        }

    }

    /**
     * Adds one thumbnail of 130 by 130 with a right margin of 22, sizes in pixels before
     * AutoUtils.auto adjusts them, and loads path with ic_placeholder_1 as the placeholder.
     */
    private void addGoodImage(BaseRecyclerHolder helper, LinearLayout parent, String path) {
        ImageView view = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);
        params.rightMargin = 22;
        view.setLayoutParams(params);
        helper.setImageManager(mContext, view, path, R.drawable.ic_placeholder_1);
        AutoUtils.auto(view);
        parent.addView(view);
    }

    /**
     * Builds one button as a TextView with the given background, text color and view id, 26 px
     * text and padding of 25 by 15, then routes its click to the child listener with the bound
     * position; when add is false, nothing is added.
     */
    private void addFunButton(LinearLayout parent, int childId, int resid, int color, String text, boolean add, final int position) {
        if (add) {
            TextView view = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 25;
            view.setClickable(true);
            view.setPadding(25, 15, 25, 15);
            view.setText(text);
            view.setTextColor(color);
            view.setBackgroundResource(resid);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
            view.setLayoutParams(params);
            view.setId(childId);
            AutoUtils.auto(view);
            parent.addView(view);

            // Reads the child listener when clicked, so replacing it later affects existing
            // buttons too.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAdapterChildClickListener != null) {
                        mOnAdapterChildClickListener.onAdapterChildClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier child listener; buttons already on screen use the new one on their next
     * click, since they read the field then.
     */
    public void setOnAdapterChildClickListener(OnAdapterChildClickListener mOnAdapterChildClickListener) {
        this.mOnAdapterChildClickListener = mOnAdapterChildClickListener;
    }

    /**
     * Replaces any earlier row listener; rows already bound use the new one on their next tap.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener mOnAdapterClickListener) {
        this.mOnAdapterClickListener = mOnAdapterClickListener;
    }
}
