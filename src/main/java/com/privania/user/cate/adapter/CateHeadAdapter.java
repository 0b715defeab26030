/*
 * Grid adapter for ad entries: each cell loads the ad image and shows its name.
 * createBaseViewHolder is overridden so that cells use the project's BaseRecyclerHolder.
 */
package com.privania.user.cate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.bean.AdsBean;

public class CateHeadAdapter extends BaseQuickAdapter<AdsBean, BaseRecyclerHolder> {
  public CateHeadAdapter() {
    super(R.layout.item_cate_head);
  }

  @Override
  protected BaseRecyclerHolder createBaseViewHolder(View view) {
    return new BaseRecyclerHolder(view);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, AdsBean item) {
    ImageManager.load(mContext, item.img, helper.getView(R.id.sort_iv));
    helper.setText(R.id.sort_name_tv, item.name);
  }
}
