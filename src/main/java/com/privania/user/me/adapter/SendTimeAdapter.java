/*
 * Shows the strings passed to the constructor, one per row, in the txt view of the area-selector
 * row layout.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;

import java.util.List;

public class SendTimeAdapter  extends BaseQuickAdapter<String, BaseRecyclerHolder> {


    public SendTimeAdapter(List<String> data) {
        super(R.layout.item_area_selector,data);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, String item) {
        helper.setText(R.id.txt,item);
    }
}
