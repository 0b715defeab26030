/*
 * Lists Baidu map POI results by name and address, and shows the recommend label only on the first
 * result.
 */
package com.privania.user.cate.adapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;

public class PoiAdapter extends BaseQuickAdapter<PoiInfo, BaseRecyclerHolder> {
  public PoiAdapter() {
    super(R.layout.item_poi);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, PoiInfo item) {
    helper.setText(R.id.tv_name, item.name);
    helper.setText(R.id.tv_name_detailed, item.address);
    // indexOf compares by equals and scans the data on every bind.
    helper.setVisible(R.id.tv_recommend, getData().indexOf(item) == 0);
  }
}
