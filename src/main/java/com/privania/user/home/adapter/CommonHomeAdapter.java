/*
 * Supplies one vlayout section of a fixed number of copies of a single layout resource. Each view
 * is inflated from layoutId and given its own copy of the stored layout params. Both bind methods
 * leave the views untouched, so every item looks exactly as inflated. The count is set once in the
 * constructor and never changes.
 */
package com.privania.user.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.privania.user.basic.adapter.BaseRecyclerHolder;

public class CommonHomeAdapter extends DelegateAdapter.Adapter<BaseRecyclerHolder> {
    private LayoutHelper mLayoutHelper;

    private int mCount = 0;

    private int layoutId;
    private VirtualLayoutManager.LayoutParams mLayoutParams;

    private Context mContext;

    public CommonHomeAdapter(Context context, LayoutHelper layoutHelper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams, int layoutId) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mLayoutParams = layoutParams;
        this.layoutId = layoutId;
    }

    public CommonHomeAdapter(LayoutHelper layoutHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams, int layoutId, int count) {
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mLayoutParams = layoutParams;
        this.layoutId = layoutId;
    }

    public CommonHomeAdapter(@NonNull VirtualLayoutManager.LayoutParams layoutParams, int layoutId, int count) {
        this.mCount = count;
        this.mLayoutParams = layoutParams;
        this.layoutId = layoutId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Uses SingleLayoutHelper when no helper was passed in, as with the constructor that takes
        // none, so the section is never left without a layout.
        return mLayoutHelper == null ? new SingleLayoutHelper() : mLayoutHelper;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces any context given to the first constructor with the parent's, so inflation uses
        // the RecyclerView's own context.
        mContext = parent.getContext();
        BaseRecyclerHolder holder = new BaseRecyclerHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // Each view gets a new params object, so views never share one instance.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {

    }

    @Override
    protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {

    }

    @Override
    public int getItemCount() {
        return mCount;
    }
}
