/*
 * Lists category names and marks a row as selected from the entry's select flag; the caller
 * changes those flags and then refreshes the list.
 */
package com.privania.user.cate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.CateVo;

public class CateNameAdapter extends BaseQuickAdapter<CateVo.DataBean, BaseRecyclerHolder> {
  public CateNameAdapter() {
    super(R.layout.item_cate_name);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, CateVo.DataBean item) {
    helper.setText(R.id.sort_name_tv, item.name);
    helper.getView(R.id.lay_name).setSelected(item.select);
  }
}
