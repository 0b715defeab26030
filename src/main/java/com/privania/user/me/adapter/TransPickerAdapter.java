/*
 * Shows one TransListVo item per row by its name, reusing the single-text area-selector row layout
 * that SendTimeAdapter also uses.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.TransListVo;

public class TransPickerAdapter  extends BaseQuickAdapter<TransListVo.ListBean, BaseRecyclerHolder> {


    public TransPickerAdapter() {
        super(R.layout.item_area_selector);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, TransListVo.ListBean item) {
       helper.setText(R.id.txt,item.name);
    }
}
