/*
 * Shows branches as a list grouped under first-letter headers, with a side bar of letters for
 * jumping, and saves the branch the user taps. loadData requests the list. showContentView sorts
 * it by first letter, hands it to BranchAdapter to build header and branch rows, and feeds the
 * header letters to the side bar and to the sticky tvBranchHead. Tapping a branch sends
 * setCompany; the reply posts BranchChanged with the chosen id and closes the screen. Side-bar
 * letters move the list through smoothMoveToPosition, which may finish in two steps via the scroll
 * listener.
 */
package com.privania.user.cate.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.BranchChanged;
import com.privania.user.cate.adapter.BranchAdapter;
import com.privania.user.cate.vo.bean.SectionBean;
import com.privania.user.home.vo.BranchVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.SideBar;
import com.privania.user.widget.TitleView;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

public class SelectBranchActivity extends WrapperSwipeActivity<MvpBasePresenter> implements SideBar.OnCurrentLetterListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_letter)
    TextView tvLetter;
    @BindView(R.id.sideBar)
    SideBar mSideBar;
    @BindView(R.id.tv_branch_head)
    TextView tvBranchHead;

    /**
     * mToPosition and mShouldScroll carry a pending jump across a scroll. smoothMoveToPosition
     * sets them when the target is below the screen, and the scroll listener finishes the jump
     * once scrolling stops.
     */
    private int mToPosition;
    private BranchAdapter mAdapter;
    /**
     * Last letter reported by the side bar. hideCurrentLetter reads it, so it relies on
     * showCurrentLetter having run first.
     */
    private String mCurrentLetter;
    private BranchVo mBranchVo;
    private boolean mShouldScroll;
    /**
     * Id sent with setCompany, kept so the reply can report it in BranchChanged.
     */
    private int mCompanyId;

    @Override
    public int getViewLayout() {
        return R.layout.activity_select_branch;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("选择分公司");
        mAdapter = new BranchAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SectionBean<BranchVo.ListBean> item = mAdapter.getItem(position);
                // Header rows are ignored; only a branch row starts the save.
                if (!item.isHeader()) {
                    mCompanyId = mAdapter.getData().get(position).t.id;
                    presenter.getData("api/index/setCompany", new ParamsMap().put("companyId", mCompanyId).get(), BaseVo.class);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When a jump is pending, the second step runs only after scrolling is idle. It is
                // posted so it sees the settled layout, by which time the target is on screen and
                // can be moved to the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mShouldScroll) {
                    mShouldScroll = false;
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(mToPosition);
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The letter of the top row, a group head or a branch.
                SectionBean<BranchVo.ListBean> top = mAdapter.getItem(mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0)));
                tvBranchHead.setText(top.isHeader() ? top.header : top.t.firstLetter);
            }
        });

        mSideBar.setOnCurrentLetterListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        presenter.postData("api/index/companyList", BranchVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/index/companyList")) {
            mBranchVo = (BranchVo) dataVo;
            // Sorting by first letter makes each letter's branches contiguous, which the index
            // arithmetic in hideCurrentLetter counts on. Collections.sort is stable, so branches
            // that share a letter keep their server order.
            Collections.sort(mBranchVo.list, new Comparator<BranchVo.ListBean>() {
                @Override
                public int compare(BranchVo.ListBean o1, BranchVo.ListBean o2) {
                    return o1.firstLetter.compareTo(o2.firstLetter);
                }
            });
            mAdapter.setSection(mBranchVo.list);
            // An empty list has no heads, and the sticky header then keeps its old text.
            if (mAdapter.getHeads().size() > 0) {
                tvBranchHead.setText(mAdapter.getHeads().get(0));
            }
            mSideBar.setLetter(mAdapter.getHeads());
            mSideBar.requestLayout();
        } else if (url.contains("api/index/setCompany")) {
            showToast("设置成功");
            EventBus.getDefault().post(new BranchChanged(mCompanyId));
            finish();
        }
    }

    @Override
    public void showCurrentLetter(String currentLetter) {
        if (tvLetter.getVisibility() == View.GONE) {
            tvLetter.setVisibility(View.VISIBLE);
        }
        mCurrentLetter = currentLetter;
        tvLetter.setText(currentLetter);
    }

    @Override
    public void hideCurrentLetter() {
        tvLetter.setVisibility(View.GONE);
        // The "#" entry does not move the list. The group head of the letter is at the index of its
        // first branch plus one head for each letter before it.
        if (!mCurrentLetter.equals("#")) {
            for (BranchVo.ListBean listBean : mBranchVo.list) {
                if (listBean.firstLetter.equals(mCurrentLetter)) {
                    // Example: the sorted list A1, A2, B1 gives rows A, A1, A2, B, B1. For B, the
                    // first branch index is 2 and B is head 1, so the move goes to row 3, the B
                    // header.
                    smoothMoveToPosition(mBranchVo.list.indexOf(listBean) + mAdapter.getHeads().indexOf(mCurrentLetter));
                    return;
                }
            }
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n 要跳转的位置
     */
    private void smoothMoveToPosition(int n) {
        // firstItem and lastItem are the adapter positions of the first and last rows on screen.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // For a target above the screen, smoothScrollToPosition ends with the target at the top
        // edge.
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // For a target on screen, the list scrolls by that row's top offset to bring it to the
            // top. Example: rows 10 to 18 are visible and n is 14, so child 4 is used; if its top
            // is 320 px, the list scrolls up 320 px.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // For a target below the screen, smoothScrollToPosition only brings it to the bottom
            // edge. The jump is therefore recorded here and completed by the scroll listener when
            // the list goes idle.
            mRecyclerView.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }
}
