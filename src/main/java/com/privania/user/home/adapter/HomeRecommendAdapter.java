/*
 * Feeds a vlayout section with recommended goods rows built from item_goods_list, placed by the
 * layout helper passed in. The goods list is held here: setList replaces it and addList extends
 * it, each followed by the matching change notice. Binding reads list entries by the section-local
 * position, and prices are bound as received, without a currency sign. The optional offset is only
 * stored and returned.
 */
package com.privania.user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.home.vo.HomeRecommendVo;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends DelegateAdapter.Adapter<BaseRecyclerHolder> {
    LayoutHelper layoutHelper;
    List<HomeRecommendVo.ListBean> list;
    int offset;
    Context mContext;

    public HomeRecommendAdapter(LayoutHelper layoutHelper) {
        // Starts with an empty list, since the list constructor replaces the null.
        this(layoutHelper, null);
    }

    /**
     * offset is the section's starting position in the outer adapter, handed back by getOffset.
     */
    public HomeRecommendAdapter(LayoutHelper layoutHelper, int offset) {
        this(layoutHelper, null);
        this.offset = offset;
    }

    public HomeRecommendAdapter(LayoutHelper layoutHelper, List<HomeRecommendVo.ListBean> list) {
        // A null list becomes an empty one, so the shown methods can use the list without a null
        // check.
        this.list = list == null ? new ArrayList<HomeRecommendVo.ListBean>() : list;
        this.layoutHelper = layoutHelper;
    }

    public int getOffset() {
        return offset;
    }

    public void setList(List<HomeRecommendVo.ListBean> list) {
        // The given list itself is kept, so later addList calls append to the caller's list.
        this.list = list == null ? new ArrayList<HomeRecommendVo.ListBean>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<HomeRecommendVo.ListBean> list) {
        this.list.addAll(list);
        // The range starts at the old size, e.g. 10 existing items and 4 new ones give start 10
        // and count 4; the DelegateAdapter adds the section's start itself. A null argument throws
        // before this line runs.
        notifyItemRangeInserted(this.list.size() - list.size(), list.size());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper as given; unlike CommonHomeAdapter, there is no fallback helper.
        return layoutHelper;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        BaseRecyclerHolder holder = new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, parent, false));
        // Each row spans the full width and sizes its height to its content.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // position is local to this section, so it indexes the list directly.
        HomeRecommendVo.ListBean bean = list.get(position);
        holder.setImageManager(mContext, R.id.iv_image, bean.img);
        holder.setText(R.id.tv_name, bean.name);
        holder.setText(R.id.tv_new_price, bean.price);
        holder.setDeleteText(R.id.tv_old_price, bean.marketPrice);
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
