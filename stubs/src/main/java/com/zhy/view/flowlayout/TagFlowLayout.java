// Small replacement for hongyang's TagFlowLayout (not served): only the members this app calls.
// Tags come from the TagAdapter; a tap on tag i calls OnTagClickListener.onTagClick(tag, i, this) and toggles
// the tag's selected state within setMaxSelectCount (-1 = no limit, 0 = no selection).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private int mSelectedMax = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(tag);
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }

    private void toggleSelect(View tag) {
        if (tag.isSelected()) {
            tag.setSelected(false);
            return;
        }
        if (mSelectedMax == 0) return;
        int selected = 0;
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).isSelected()) selected++;
        if (mSelectedMax == 1) {
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(false);
        } else if (mSelectedMax > 0 && selected >= mSelectedMax) {
            return;
        }
        tag.setSelected(true);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
