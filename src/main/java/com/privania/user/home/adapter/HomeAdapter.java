/*
 * Lists recommended goods in item_goods_list rows. Each row shows the entry's image, name, current
 * price and old price, and the add-to-cart button is exposed as a child click. setList swaps the
 * whole data list and redraws.
 */
package com.privania.user.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.home.vo.HomeRecommendVo;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeRecommendVo.ListBean, BaseRecyclerHolder> {

    public HomeAdapter() {
        super(R.layout.item_goods_list);
    }

    public boolean isHeaderView(int position) {
        // True only for position 0, and only while a header is attached.
        return position == 0 && getHeaderLayoutCount()>0;
    }

    public void setList(List<HomeRecommendVo.ListBean> list) {
        // The given list itself becomes the adapter's data; null becomes an empty list.
        mData = list == null ? new ArrayList<HomeRecommendVo.ListBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, HomeRecommendVo.ListBean item) {
        helper.setImageManager(mContext, R.id.iv_image, item.img, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_name, item.name);
        // For example, a price of "12.50" shows as "￥12.50".
        helper.setText(R.id.tv_new_price, String.format("￥%1$s", item.price));
        helper.setDeleteText(R.id.tv_old_price, String.format("￥%1$s", item.marketPrice));
        helper.addOnClickListener(R.id.iv_add_cart);
    }
}
