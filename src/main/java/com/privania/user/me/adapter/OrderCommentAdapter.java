/*
 * Builds one editable review row per ordered product, showing its image, name, colored unit price
 * and quantity. Comment text, star score and the anonymous choice are written straight back into
 * the bound TempCommentBean. Because rows are recycled, each editable view has its old listener
 * detached before the new item's values are shown. A fresh listener tied to the current item is
 * attached afterwards, so the bean list holds what the user entered.
 */
package com.privania.user.me.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.TempCommentBean;
import com.privania.user.utils.CommonTools;

import me.winds.widget.component.StarBar;

public class OrderCommentAdapter extends BaseQuickAdapter<TempCommentBean, BaseRecyclerHolder> {

    public OrderCommentAdapter() {
        super(R.layout.item_order_comment);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, TempCommentBean item) {
        helper.setImageManager(mContext, R.id.iv_header, item.pic);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_price, CommonTools.setColorful(String.format("单价:\b%1$.2f", item.price),
                Color.parseColor("#999999"), Color.parseColor("#E71C38"), 3));
        helper.setText(R.id.tv_num, CommonTools.setColorful(String.format("数量:\b%1$d", item.num),
                Color.parseColor("#999999"), Color.parseColor("#333333"), 3));
        EditText editText = helper.getView(R.id.et_comment);
        // The previous watcher is kept in the view's tag, and removing it before setText stops
        // this item's text from being written into the bean of the row's previous item.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        helper.setText(R.id.et_comment, item.content);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores an empty string instead of keeping the old content.
                item.content = s.length() > 0 ? s.toString() : "";
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);

        StarBar starBar = helper.getView(R.id.mStarBar);
        // Detached first so that setStarMark does not push this item's score into the previous
        // item through the old listener.
        starBar.setOnStarChangeListener(null);
        starBar.setStarMark(item.score);
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Fractional marks are truncated, so 3.5 stores 3.
                item.score = (int) mark;
            }
        });

        CheckBox checkBox = helper.getView(R.id.mCheckBox);
        // Cleared for the same reason as the star listener, before setChecked restores this item's
        // choice.
        checkBox.setOnCheckedChangeListener(null);
        if (item.anonymous) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.anonymous = isChecked;
            }
        });
    }
}
