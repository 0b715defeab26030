/*
 * A horizontal picture-strip adapter: each string is an image URL loaded into the row's image
 * view. Taps on the image are reported through the adapter's child-click listener, which
 * ShopAdapter sets to open the store.
 */
package com.privania.user.shop.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;

import me.winds.widget.autolayout.utils.AutoUtils;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public boolean isHeaderView(int position) {
        return position == 0 && getHeaderLayoutCount() > 0;
    }

    public PicAdapter(Context context) {
        super(R.layout.item_image);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        // Without this registration the image tap never reaches the OnItemChildClickListener set
        // by the code that owns this adapter.
        helper.addOnClickListener(R.id.image);
        ImageManager.load(mContext, helper.getView(R.id.image), url, R.drawable.ic_placeholder_1);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The view is run through AutoUtils.auto before the holder wraps it.
        AutoUtils.auto(view);
        return new BaseViewHolder(view);
    }
}
