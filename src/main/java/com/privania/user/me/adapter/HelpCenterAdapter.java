/*
 * Lists help categories by name in item_help_center rows.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.HelpCateVo;

public class HelpCenterAdapter extends BaseQuickAdapter<HelpCateVo.ListBean, BaseRecyclerHolder> {

    public HelpCenterAdapter() {
        super(R.layout.item_help_center);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, HelpCateVo.ListBean item) {
        helper.setText(R.id.tv_name, item.name);
        // The divider is hidden only on the row whose item comes first in the data, found by
        // indexOf on each bind, so every other row shows one.
        helper.setVisible(R.id.divider, getData().indexOf(item) != 0);
    }
}
