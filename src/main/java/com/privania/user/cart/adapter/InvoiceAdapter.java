/*
 * Renders order rows for invoicing: number, status, totals, name and spec when the order has
 * exactly one product, and thumbnails for up to four products. Each bind clears and rebuilds the
 * thumbnail row and the action row, because recycled holders still hold views added for an earlier
 * order. The action button opens InvoiceActivity for the order unless its payment is already
 * invoicing, in which case it is gray and its tap does nothing.
 */
package com.privania.user.cart.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cart.view.InvoiceActivity;
import com.privania.user.me.bean.vo.OrderListVo;

import me.winds.widget.autolayout.utils.AutoUtils;

public class InvoiceAdapter extends BaseQuickAdapter<OrderListVo.ListBean, BaseRecyclerHolder> {

    public InvoiceAdapter() {
        super(R.layout.item_mall_order);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, final OrderListVo.ListBean item) {

        helper.setText(R.id.tv_no, String.format("", item.no))
                .setText(R.id.tv_state, item.statusName);

        helper.setText(R.id.tv_amount, String.format("", item.productListTotal.totalQty, item.payment.needAmount));

        if(item.productList != null && item.productList.size()>0){

            // The name and spec block shows only for single-product orders. Orders with more
            // products show only thumbnails.
            helper.setVisible(R.id.layout_content,item.productList.size()==1);

            if(item.productList.size() == 1){
                OrderListVo.ListBean.ProductListBean productBean = item.productList.get(0);
                helper.setText(R.id.tv_name, productBean.name);
                helper.setText(R.id.tv_desc, productBean.spec);
            }

            // Caps thumbnails at four: 7 products give 4 images, and 2 products give 2.
            int imageCount = 4;
            if (item.productList.size()<=4){
                imageCount=item.productList.size();
            }

            LinearLayout layout_image = helper.getView(R.id.layout_image);
            // Without this, a recycled row would keep the previous order's images and append new
            // ones after them.
            layout_image.removeAllViews();

            for (int i = 0; i < imageCount; i++) {
                OrderListVo.ListBean.ProductListBean productBean = item.productList.get(i);
                addGoodImage(helper,layout_image, productBean.pic);
            }
        }



        LinearLayout layout_fun = helper.getView(R.id.layout_fun);
        layout_fun.removeAllViews();
        // Passing true means exactly one button is added on every bind, into the row that was just
        // cleared.
        addFunButton(layout_fun, 285212679, item, true, mData.indexOf(item));
    }

    /**
     * 添加商品图片
     */
    private void addGoodImage(BaseRecyclerHolder helper,LinearLayout parent, String path) {
        // Each thumbnail is built fresh, given fixed pixel size and margin, and passed to
        // AutoUtils.auto only after its layout params are set.
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);
        params.rightMargin = 22;
        imageView.setLayoutParams(params);
        helper.setImageManager(mContext, imageView, path, R.drawable.ic_placeholder_1);
        AutoUtils.auto(imageView);
        parent.addView(imageView);
    }

    /**
     * 添加功能按钮
     *
     * @param parent
     * @param childId 按钮的ID
     * @param item
     * @param isLast  是否添加按钮
     * @param index   item的下标
     */
    private void addFunButton(LinearLayout parent, int childId, final OrderListVo.ListBean item, boolean isLast, int index) {
        // When isLast is false nothing is added, leaving the row empty.
        if (isLast) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 25;
            textView.setClickable(true);
            textView.setPadding(25, 15, 25, 15);
            // Text, colour and background all follow payment.invoicing: the gray style marks an
            // order already invoicing, and the green style marks one that can be invoiced.
            textView.setText(item.payment.invoicing ? "" : "");
            textView.setTextColor(item.payment.invoicing ? UIUtils.getColor(R.color.textMinor) : UIUtils.getColor(R.color.dark_green));
            textView.setBackgroundResource(item.payment.invoicing ? R.drawable.selector_bg_btn_border_gray : R.drawable.selector_bg_btn_border_green);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
            textView.setLayoutParams(params);
            textView.setId(childId);
            AutoUtils.auto(textView);
            parent.addView(textView);
            //每个item都是新的功能按钮，所以每个都加监听
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final item, so each button opens the invoice
                    // screen for the order it was bound with, passing that order's id and null.
                    if (!item.payment.invoicing) mContext.startActivity(InvoiceActivity.getIntent(mContext,item.id,null));
                }
            });
        }
    }
}
