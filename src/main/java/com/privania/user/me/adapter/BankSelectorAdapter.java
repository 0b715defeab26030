/*
 * Rows of a bank chooser: each shows the bank name and loads its icon through the holder's image
 * helper, with ic_placeholder_1 passed as the placeholder image.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.BankVo;

public class BankSelectorAdapter extends BaseQuickAdapter<BankVo.BankBean, BaseRecyclerHolder> {

    public BankSelectorAdapter() {
        super(R.layout.item_bank);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, BankVo.BankBean item) {
        helper.setImageManager(mContext, R.id.iv_image, item.icon, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_name, item.name);
    }
}
