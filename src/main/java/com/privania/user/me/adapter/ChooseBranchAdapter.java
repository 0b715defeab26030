/*
 * Lists GetSubVo entries as item_province rows showing only each entry's newField value; no child
 * clicks are registered, so choosing a row is left to the host's item-click listener.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.GetSubVo;

public class ChooseBranchAdapter extends BaseQuickAdapter<GetSubVo.ListBean, BaseRecyclerHolder> {
    public ChooseBranchAdapter() {
        super(R.layout.item_province);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, GetSubVo.ListBean item) {
        helper.setText(R.id.tv_name, item.newField);
    }
}
