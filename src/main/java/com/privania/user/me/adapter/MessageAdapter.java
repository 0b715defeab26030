/*
 * Binds message rows with title, content and time, and marks unread messages with a red dot drawn
 * left of the title. setRead flips one item's flag and redraws the list so its dot disappears.
 */
package com.privania.user.me.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.MessageListVo;

import me.winds.widget.autolayout.utils.AutoUtils;

public class MessageAdapter extends BaseQuickAdapter<MessageListVo.ListBean, BaseRecyclerHolder> {

    public MessageAdapter() {
        super(R.layout.item_message);
    }

    public void setRead(int position) {
        mData.get(position).isRead = true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, MessageListVo.ListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        if (item.isRead) {
            // Cleared explicitly because a recycled row may still carry the dot from an earlier
            // unread item.
            tv_name.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable dot = mContext.getResources().getDrawable(R.drawable.shape_dot_red);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set. The
            // square is sized from 13 via AutoUtils.
            dot.setBounds(0, 0, AutoUtils.getPercentWidthSize(13), AutoUtils.getPercentWidthSize(13));
            tv_name.setCompoundDrawables(dot, null, null, null);
        }

        helper.setText(R.id.tv_name, item.title);
        helper.setText(R.id.tv_flag, item.content);
        helper.setText(R.id.tv_date, item.time);

    }
}
