/*
 * Lets the user drill down through regions to a company. The first list comes from
 * companyListByRegion with no region id. Each of the first two row taps appends the row's name to
 * the path in tvService and reloads the list for that row's id. The third tap saves the row as the
 * company through setCompany. Its reply posts LngEvent with both coordinates zero, BranchChanged
 * with the id and true, and CateEvent, then finishes the host activity. mCount and mService hold
 * the drill-down state, and a ServiceEvent resets both and reloads the top level.
 */
package com.privania.user.cate.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.bean.event.BranchChanged;
import com.privania.user.basic.bean.event.CateEvent;
import com.privania.user.basic.bean.event.LngEvent;
import com.privania.user.basic.bean.event.ServiceEvent;
import com.privania.user.cate.adapter.BranchAdapter;
import com.privania.user.cate.vo.bean.SectionBean;
import com.privania.user.home.vo.BranchVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.SideBar;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceFragment extends WrapperMvpFragment<MvpBasePresenter> implements SideBar.OnCurrentLetterListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_letter)
    TextView tvLetter;
    @BindView(R.id.sideBar)
    SideBar mSideBar;
    @BindView(R.id.tv_branch_head)
    TextView tvBranchHead;

    /**
     * mToPosition and mShouldScroll hold a jump to a row below the screen until the current scroll
     * stops.
     */
    private int mToPosition;
    private BranchAdapter mAdapter;
    private String mCurrentLetter;
    private BranchVo mBranchVo;
    private boolean mShouldScroll;

    private int mCompanyId;

    /**
     * Names of the regions tapped so far, joined with no separator: tapping X and then Y shows XY.
     */
    private StringBuilder mService;
    /**
     * Number of row taps since the last reset. Header taps are not counted.
     */
    private int mCount;

    @Override
    public int getViewLayout() {
        return R.layout.activity_select_branch;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new BranchAdapter();
        mService = new StringBuilder();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SectionBean<BranchVo.ListBean> item = mAdapter.getItem(position);
                if (!item.isHeader()) {
                    // Taps 1 and 2 choose regions and reload the list for the tapped row's id, and
                    // tap 3 saves the row as the company. Example: tap a region in the first list
                    // (count 1), tap a sub-region in the next list (count 2), then a tap in the
                    // third list sends setCompany.
                    mCount++;
                    if (mCount < 3) {
                        mService.append(mAdapter.getItem(position).t.name);
                        tvService.setText(mService);
                        presenter.postData("api/index/companyListByRegion", new ParamsMap().put("regionId", mAdapter.getItem(position).t.id).get(), BranchVo.class);
                    } else {
                        // The tapped row's id is kept so the setCompany reply can send it in
                        // BranchChanged.
                        mCompanyId = mAdapter.getData().get(position).t.id;
                        presenter.getData("api/index/setCompany", new ParamsMap().put("companyId", mCompanyId).get(), BaseVo.class);
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When a jump is pending, the second step is posted after scrolling goes idle, so
                // it measures the settled layout.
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
                // The letter of the top row, a group head or a region.
                SectionBean<BranchVo.ListBean> top = mAdapter.getItem(mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0)));
                tvBranchHead.setText(top.isHeader() ? top.header : top.t.firstLetter);
            }
        });

        mSideBar.setOnCurrentLetterListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Without a regionId this asks for the top-level list; ServiceEvent requests the same
        // list.
        presenter.postData("api/index/companyListByRegion", BranchVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/index/companyListByRegion")) {
            mBranchVo = (BranchVo) dataVo;
            // Sorting by first letter keeps each letter's rows together, which the header
            // arithmetic in hideCurrentLetter assumes. The sort is stable, so rows that share a
            // letter keep their server order.
            Collections.sort(mBranchVo.list, new Comparator<BranchVo.ListBean>() {
                @Override
                public int compare(BranchVo.ListBean o1, BranchVo.ListBean o2) {
                    return o1.firstLetter.compareTo(o2.firstLetter);
                }
            });
            mAdapter.setSection(mBranchVo.list);
            if (mAdapter.getHeads().size() > 0) {
                tvBranchHead.setText(mAdapter.getHeads().get(0));
            }
            mAdapter.notifyDataSetChanged();
            mSideBar.setLetter(mAdapter.getHeads());
            mSideBar.requestLayout();
        } else if (url.contains("api/index/setCompany")) {
            showToast("设置成功");
            EventBus.getDefault().post(new LngEvent(0.0, 0.0));
            EventBus.getDefault().post(new BranchChanged(mCompanyId, true));
            EventBus.getDefault().post(new CateEvent());
            getActivity().finish();
        }
    }

    @Subscribe
    public void onEvent(ServiceEvent serviceEvent) {
        // Returns the drill-down to its start: the tap counter, the path buffer and the list all
        // go back to the top level, so the next tap is again the first region pick.
        mCount = 0;
        mService.setLength(0);
        presenter.postData("api/index/companyListByRegion", BranchVo.class);
    }


    @Override
    public void showCurrentLetter(String currentLetter) {
        if (tvLetter.getVisibility() == View.GONE) {
            tvLetter.setVisibility(View.VISIBLE);
        }
        // Stored for hideCurrentLetter, which therefore relies on this call having run first.
        mCurrentLetter = currentLetter;
        tvLetter.setText(currentLetter);
    }

    @Override
    public void hideCurrentLetter() {
        tvLetter.setVisibility(View.GONE);
        // The "#" entry does not move the list. Example: the sorted rows C1, D1, D2 give C, C1, D,
        // D1, D2; for D the first index is 1 and D is head 1, so the move goes to row 2.
        if (!mCurrentLetter.equals("#")) {
            for (BranchVo.ListBean listBean : mBranchVo.list) {
                if (listBean.firstLetter.equals(mCurrentLetter)) {
                    // The group head is at the index of the letter's first item plus one head for
                    // each letter before it.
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
        // For a target above the screen, smoothScrollToPosition ends with it at the top edge.
        if (n < firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // For a target on screen, the list scrolls by that row's top offset. Example: rows 4
            // to 12 are visible and n is 6, so child 2 is used; if its top is 150 px, the list
            // scrolls up 150 px.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // For a target below the screen, the scroll only reaches the bottom edge, so the jump
            // is recorded and finished by the scroll listener once the list is idle.
            mRecyclerView.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }
}
