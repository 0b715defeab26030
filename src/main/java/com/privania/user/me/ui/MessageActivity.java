/*
 * Shows system messages in a paged list with pull-to-refresh and load-more, using the same page
 * logic as the favourites screen. onRefresh requests page 1 of api/member_message/sys with
 * pagesize 10. handleData sets or appends rows and derives totalpage from count, which limits
 * onLoadMoreRequested. Tapping a row only asks the adapter to mark that position read; no request
 * is sent from here.
 */
package com.privania.user.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.MessageAdapter;
import com.privania.user.me.bean.vo.MessageListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

/**
 * 消息中心
 */
public class MessageActivity extends WrapperSwipeActivity<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    MessageAdapter adapter;
    /**
     * Both start at 0. totalpage stays 0 until page 1 returns a nonzero count, so load-more ends
     * at once on an empty list.
     */
    int page, totalpage;

    public static Intent getIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent data) {
        titleView.setCenterText("信息中心");
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new MessageAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageActivity.this.adapter.setRead(position);
            }
        });
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Only this URL is handled; replies to any other URL are dropped.
        if (url.contains("api/member_message/sys")) {
            handleData(vo);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent data) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Runs the reset on the UI thread queue. page becomes 1 before the request, so the reply
        // is handled as a fresh load.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                page = 0;
                getList(++page);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalpage 2 and page 2 loaded, loadMoreEnd is called and no request goes out.
        if (totalpage > page) {
            getList(++page);
        } else {
            adapter.loadMoreEnd();
        }
    }

    private void getList(int page) {
        // Sends a GET with an explicit pagesize of 10, matching the 10 passed to getTotalPage in
        // handleData; changing one without the other breaks the page count.
        presenter.getData("api/member_message/sys", new ParamsMap().put("page", page).put("pagesize", 10).get(), MessageListVo.class);
    }

    private void handleData(BaseVo vo) {
        MessageListVo data = (MessageListVo) vo;
        // Page 1 replaces the data and stops the refresh spinner; later pages append and stop the
        // load-more footer.
        if (page == 1) {
            // A zero count installs the empty view, and setNewData still runs with whatever list
            // came back.
            if (data.count == 0) {
                adapter.setEmptyView(getEmptyView());
            } else {
                totalpage = CommonTools.getTotalPage(data.count, 10);
            }
            adapter.setNewData(data.list);
            mNestedRefreshLayout.refreshFinish();
        } else {
            adapter.addData(data.list);
            adapter.loadMoreComplete();
        }
    }

    /**
     * Inflated anew each time page 1 returns zero, showing the empty-details image and a tip that
     * there are no system messages.
     */
    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ImageView flag = view.findViewById(R.id.iv_flag);
                flag.setImageResource(R.drawable.empty_details);
                TextView tip = view.findViewById(R.id.tv_tip);
                tip.setText("没有系统消息");
            }
        });
    }
}
