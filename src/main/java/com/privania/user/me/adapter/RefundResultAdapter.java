/*
 * Inflates item_bank for each string in the data and binds nothing from it, so every row shows the
 * layout unchanged.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privania.user.R;

public class RefundResultAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RefundResultAdapter() {
        super(R.layout.item_bank);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
