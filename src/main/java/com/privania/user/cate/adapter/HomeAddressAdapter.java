/*
 * Renders a saved address row with name, mobile and a full address, and picks the check icon by
 * whether the address is the default.
 */
package com.privania.user.cate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privania.user.R;
import com.privania.user.me.bean.vo.AddressListVo;

public class HomeAddressAdapter extends BaseQuickAdapter<AddressListVo.ListBean, BaseViewHolder> {
  public HomeAddressAdapter() {
    super(R.layout.item_home_address);
  }

  @Override
  protected void convert(BaseViewHolder helper, AddressListVo.ListBean item) {
    helper.setText(R.id.tv_name, item.name)
      .setText(R.id.tv_mobile, item.mobile)
      .setText(R.id.tv_address, String.format("%s%s%s", item.regionName, item.area, item.address));
    helper.getView(R.id.iv_select).setBackgroundResource(item.isDefault ? R.drawable.returned_success_ok : R.drawable.option);
  }
}
