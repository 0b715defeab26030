/*
 * A string-item list adapter on the item_image layout whose convert step binds nothing, so each
 * row shows only what the layout itself defines.
 */
package com.privania.user.shop.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privania.user.R;

import me.winds.widget.autolayout.utils.AutoUtils;

public class CommonStorePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommonStorePicAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Each new row view goes through AutoUtils.auto before it is wrapped, the same way the
        // other adapters here prepare their rows.
        AutoUtils.auto(view);
        return new BaseViewHolder(view);
    }
}
