/*
 * Renders cart goods rows showing selection from isChoose, name, image, spec, quantity and price.
 * The minus and plus buttons are enabled according to quantity limits, and a state label marks
 * goods that are not valid unless editor mode is on. Taps on select, reduce and increase are
 * passed on as child clicks to whoever owns the adapter.
 */
package com.privania.user.cart.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cart.vo.CartListVo;

public class CartAdapter extends BaseQuickAdapter<CartListVo.GoodsListBean, BaseRecyclerHolder> {

    /**
     * Read on every bind, so rows already on screen keep their old state after setEditor until
     * they are bound again.
     */
    private boolean isEditor;//是否是编辑模式

    public CartAdapter() {
        super(R.layout.item_cart);
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CartListVo.GoodsListBean item) {

        helper.getView(R.id.iv_select).setSelected(item.isChoose == 1);

        helper.setText(R.id.tv_good_name, item.name);

        ImageView good_img = helper.getView(R.id.iv_good_img);
        ImageManager.load(mContext, good_img, item.pic, R.drawable.ic_placeholder_1);

        helper.setText(R.id.tv_good_spec, item.spec);
        helper.setText(R.id.et_good_num, String.valueOf(item.qty));
        helper.setText(R.id.tv_good_price, String.format("", item.actualPrice));

        // A quantity of 1 disables reduce, and a quantity at or above stockQty disables increase.
        // For example, qty 5 with stockQty 5 leaves only reduce usable.
        helper.getView(R.id.iv_reduce).setEnabled(!(item.qty == 1));
        helper.getView(R.id.iv_increase).setEnabled(!(item.qty >= item.stockQty));

        if (!isEditor) {
            // Outside edit mode, the label is shown for any status other than "VALID". In edit
            // mode it is always hidden.
            helper.getView(R.id.tv_state).setVisibility(item.status.equals("VALID") ? View.GONE : View.VISIBLE);
        } else {
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.iv_select)
                .addOnClickListener(R.id.iv_reduce)
                .addOnClickListener(R.id.iv_increase);
    }
}
