/*
 * Binds each saved address to an item_address row: name, mobile, the region, area and street
 * joined by CommonTools.join, and a default-marker image chosen by isDefault. The default icon and
 * label, edit and delete views are registered as child clicks, so the host screen handles those
 * taps through the adapter's child-click listener.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.AddressListVo;
import com.privania.user.utils.CommonTools;

public class AddressAdapter extends BaseQuickAdapter<AddressListVo.ListBean, BaseRecyclerHolder> {
    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, AddressListVo.ListBean item) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_mobile, item.mobile)
                .setText(R.id.tv_address, CommonTools.join(item.regionName, item.area, item.address))
                .setImageResource(R.id.iv_default, item.isDefault ? R.drawable.returned_success_ok : R.drawable.option);

        helper.addOnClickListener(R.id.iv_default)
                .addOnClickListener(R.id.tv_default)
                .addOnClickListener(R.id.iv_edit)
                .addOnClickListener(R.id.iv_delete);

    }

}
