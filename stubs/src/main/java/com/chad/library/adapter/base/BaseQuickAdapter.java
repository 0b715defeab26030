// Small replacement for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private SpanSizeLookup mSpanSizeLookup;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadEnd;
    private RecyclerView mRecyclerView;
    private Constructor<?> mHolderCtor;
    private GridLayoutManager mSpanManager;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        // The library reports the new rows with notifyItemRangeInserted and fails on a null
        // collection, but this stub skips null and redraws every row with notifyDataSetChanged, so
        // no insert animation runs.
        if (newData != null) mData.addAll(newData);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    // ---- header / footer / empty ----

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newFixedLayout(header.getContext());
        return addFixed(mHeaderLayout, header);
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newFixedLayout(footer.getContext());
        return addFixed(mFooterLayout, footer);
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) return;
        mHeaderLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) {
            mEmptyLayout.getLayoutParams().width = lp.width;
            mEmptyLayout.getLayoutParams().height = lp.height;
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean isEmptyShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return l;
    }

    private int addFixed(LinearLayout layout, View v) {
        boolean first = layout.getChildCount() == 0;
        detach(v);
        layout.addView(v);
        if (first) notifyDataSetChanged();
        return layout.getChildCount() - 1;
    }

    private static void detach(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int before = getItemCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = true;
        if (getItemCount() != before) notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // The recyclerView argument is ignored here, whereas the library binds it as the adapter's
        // RecyclerView when none is bound yet. This stub takes mRecyclerView only from
        // onAttachedToRecyclerView, which bindLoadMore needs before it posts a request.
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getItemCount();
        mLoadMoreEnable = enable;
        mLoading = false;
        if (getItemCount() != before) notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        mLoading = false;
        notifyLoadMoreRow();
    }

    public void loadMoreEnd() {
        mLoading = false;
        mLoadEnd = true;
        notifyLoadMoreRow();
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private void notifyLoadMoreRow() {
        if (getLoadMoreViewCount() > 0 && !isEmptyShown()) notifyItemChanged(getItemCount() - 1);
    }

    private void bindLoadMore(View row) {
        ((TextView) row).setText(mLoadEnd ? "没有更多数据" : "正在加载中...");
        if (mLoading || mLoadEnd || getLoadMoreViewCount() == 0) return;
        mLoading = true;
        final RequestLoadMoreListener l = mLoadMoreListener;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                l.onLoadMoreRequested();
            }
        });
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    /** Row (child == false) or registered child click of a data row: the adapter's listener, then every SimpleClickListener on the RecyclerView. */
    void dispatchClick(BaseViewHolder holder, View view, boolean child) {
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (position < 0 || position >= mData.size()) return;
        if (child && mOnItemChildClickListener != null) mOnItemChildClickListener.onItemChildClick(this, view, position);
        if (!child && mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, view, position);
        // The library's SimpleClickListener finds taps itself from the RecyclerView's touch
        // events, but this stub's version never does. It is reached only from this loop, which
        // copies RecyclerView's private listener list by reflection, and it gets an empty list
        // when that lookup fails.
        for (RecyclerView.OnItemTouchListener l : touchListeners(holder.itemView.getParent())) {
            if (!(l instanceof SimpleClickListener)) continue;
            if (child) ((SimpleClickListener) l).onItemChildClick(this, view, position);
            else ((SimpleClickListener) l).onItemClick(this, view, position);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnItemTouchListener> touchListeners(ViewParent parent) {
        if (!(parent instanceof RecyclerView)) return Collections.emptyList();
        try {
            Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            f.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnItemTouchListener>) f.get(parent));
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (isEmptyShown()) return 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) return EMPTY_VIEW;
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        if (index < mData.size()) return getDefItemViewType(index);
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == LOADING_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        installSpanLookup(parent instanceof RecyclerView ? (RecyclerView) parent : null);
        View fixed = null;
        switch (viewType) {
            case HEADER_VIEW: fixed = mHeaderLayout; break;
            case FOOTER_VIEW: fixed = mFooterLayout; break;
            case EMPTY_VIEW: fixed = mEmptyLayout; break;
            case LOADING_VIEW:
                TextView row = new TextView(mContext);
                row.setGravity(Gravity.CENTER);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                row.setPadding(0, pad, 0, pad);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                fixed = row;
                break;
        }
        if (fixed != null) {
            detach(fixed);
            return (K) new BaseViewHolder(fixed);
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(holder, v, false);
            }
        });
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    /** Creates the declared holder type K (its public (View) constructor), else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        if (mHolderCtor == null) mHolderCtor = findHolderConstructor();
        try {
            return (K) mHolderCtor.newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Constructor<?> findHolderConstructor() {
        for (Class<?> z = getClass(); z != null && z != BaseQuickAdapter.class; z = z.getSuperclass()) {
            Type t = z.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) continue;
            for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                if (a instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) a)) {
                    try {
                        // Only a (View) constructor is looked up. The library also builds a
                        // non-static inner holder class through its (adapter, View) constructor,
                        // but such a class is skipped here and a plain BaseViewHolder is made
                        // instead.
                        Constructor<?> c = ((Class<?>) a).getDeclaredConstructor(View.class);
                        c.setAccessible(true);
                        return c;
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            }
        }
        try {
            return BaseViewHolder.class.getConstructor(View.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) bindLoadMore(holder.itemView);
        else if (!isFixedViewType(type)) bindDef(holder, type, mData.get(position - getHeaderLayoutCount()));
    }

    protected void bindDef(K holder, int viewType, T item) {
        convert(holder, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        installSpanLookup(recyclerView);
    }

    private void installSpanLookup(RecyclerView rv) {
        if (rv == null || !(rv.getLayoutManager() instanceof GridLayoutManager) || rv.getLayoutManager() == mSpanManager) return;
        final GridLayoutManager gm = (GridLayoutManager) rv.getLayoutManager();
        mSpanManager = gm;
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isFixedViewType(getItemViewType(position))) return gm.getSpanCount();
                return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(gm, position - getHeaderLayoutCount());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
