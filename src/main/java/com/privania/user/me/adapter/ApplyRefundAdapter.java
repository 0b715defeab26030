/*
 * Manages the picture grid of a refund request, where a bean with state true is a chosen picture
 * and a bean with state false is the add-photo slot. New pictures are inserted at the front and
 * the add slot is kept last, with maxSize deciding when that slot is dropped or restored.
 * getConvert turns the chosen pictures into a comma-separated id string.
 */
package com.privania.user.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.TempPicBean;

public class ApplyRefundAdapter extends BaseQuickAdapter<TempPicBean, BaseRecyclerHolder> {

    /**
     * Grid capacity counting the add slot; addItem and removeItem compare the list size against
     * it.
     */
    int maxSize;

    public ApplyRefundAdapter(int maxSize) {
        super(R.layout.item_apply_refund);
        this.maxSize = maxSize;
    }

    public void addLast() {
        mData.add(new TempPicBean());
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        // When a removal frees a slot in a grid that had no add slot, one is appended if the last
        // remaining item is a picture; e.g. maxSize 3, [A, B, C], removing A leaves [B, C],
        // getItem(1) is a picture, so the list becomes [B, C, +].
        if (mData.size() == maxSize - 1 && getItem(maxSize - 1 - 1).state) {
            addLast();
        }
        notifyDataSetChanged();
    }

    public void addItem(TempPicBean bean) {
        // When the grid is at maxSize and ends with the add slot, that slot is dropped to make
        // room; e.g. with maxSize 3, [A, B, +] becomes [N, A, B] after adding N.
        if (mData.size() == maxSize && !mData.get(maxSize - 1).state)
            mData.remove(maxSize - 1);
        mData.add(0, bean);
        notifyDataSetChanged();
    }

    public String getConvert() {
        StringBuilder builder = new StringBuilder();
        for (TempPicBean bean : mData) {
            if (bean.state) builder.append(bean.id).append(",");
        }
        // Drops the trailing comma, so ids 5 and 8 give "5,8"; with no pictures the result is an
        // empty string.
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);

        return builder.toString();
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, TempPicBean item) {
        if (item.state) {
            Glide.with(mContext).load(item.path).into((ImageView) helper.getView(R.id.iv_image));
            helper.setBackgroundRes(R.id.iv_image, R.drawable.shape_image_border);
        } else {
            helper.setImageResource(R.id.iv_image, R.drawable.returned_add_photo2);
        }
        helper.setVisible(R.id.iv_delete, item.state).addOnClickListener(R.id.iv_delete);
    }


}
