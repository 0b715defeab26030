/*
 * Shows picture-group images in item_image views, one image per entry, after dropping the group's
 * first picture.
 */
package com.privania.user.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.home.vo.HomeIndexVo;

import java.util.List;

public class HomeIndexImageGroupAdapter extends BaseQuickAdapter<HomeIndexVo.AdsBean.AppIndexGroupPicBean.PicsBean, BaseRecyclerHolder> {

    public HomeIndexImageGroupAdapter(List<HomeIndexVo.AdsBean.AppIndexGroupPicBean.PicsBean> data) {
        super(R.layout.item_image);
        mData.clear();
        mData.addAll(data);
        // The first entry is left out. data must be non-null and hold at least one entry, or the
        // constructor throws.
        mData.remove(0);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, HomeIndexVo.AdsBean.AppIndexGroupPicBean.PicsBean item) {
        helper.setImageManager(mContext, R.id.iv_image, item.img, R.drawable.ic_placeholder_1);
    }
}
