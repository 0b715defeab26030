/*
 * Shows the user's bound bank cards and lets them add one, delete one or, in selection mode, pick
 * one. Each load, whether at start, on pull to refresh or on a MyCard event, fetches
 * api/member_bank/index, and showContentView then resets both the list and the type state. type
 * drives the title button and the bottom button: ADD_BANk when there are no cards, ADMINISTER for
 * a normal list and COMPLETE in manage mode. onTitleAction moves between the last two and swaps
 * which tap listener is on the list. In manage mode one card is marked through mPostion, and the
 * bottom button posts its deletion, which the customer/bank/del branch handles.
 */
package com.privania.user.me.ui.capital.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.MyCard;
import com.privania.user.cate.view.WebViewActivity;
import com.privania.user.me.adapter.MyBankAdapter;
import com.privania.user.me.bean.vo.BankListVo;
import com.privania.user.me.ui.capital.WithdrawActivity;
import com.privania.user.shop.decoration.RecycleViewDivider;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的银行卡页面
 */

public class MyCardAcitivity extends WrapperSwipeActivity<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener {

    /**
     * Values of type. onTitleAction moves between ADMINISTER and COMPLETE with ++ and --, so
     * ADMINISTER and COMPLETE must stay consecutive integers.
     */
    private static final int ADD_BANk = 0;
    private static final int ADMINISTER = 1;
    private static final int COMPLETE = 2;
    @BindView(R.id.btn_add_mybanck)
    Button btnAddMybanck;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    private MyBankAdapter mMyBankAdapter;
    /**
     * Starts as ADD_BANk, so before the first load both buttons open the card binding page.
     */
    private int type;
    private BankListVo mBankListVo;
    /**
     * Holds the index in mBankListVo.list of the card marked for deletion, or -1 when no card is
     * marked.
     */
    private int mPostion = -1;
    /**
     * Is true when the caller wants a card returned rather than just browsed.
     */
    private boolean mSelectBank;

    public static Intent getIntent(Context context, boolean selectBank) {
        return new Intent(context, MyCardAcitivity.class).putExtra("selectBank", selectBank);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mSelectBank = getIntent().getBooleanExtra("selectBank", false);
        titleView.setCenterText("我的银行卡");
        mNestedRefreshLayout.setOnRefreshListener(this);
        mMyBankAdapter = new MyBankAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMyBankAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, AutoUtils.getPercentHeightSize(17),
                Color.parseColor("#f4f4f4")));
        // The click first runs the action for the current type and then relabels the button from
        // the new type, so the label set inside onTitleAction is always overwritten.
        titleView.setRightText("添加").title_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleAction();
                setTitleText();
            }
        });
        if (mSelectBank) {
            // In selection mode a tap returns the card. Entering manage mode removes this
            // listener, and leaving manage mode adds it back.
            mRecyclerView.addOnItemTouchListener(mSelectClick);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_bank/index")) {
            mNestedRefreshLayout.refreshFinish();
            // a reload leaves manage mode as the 完成 tap does, while the old list is still there
            if (type == COMPLETE) onTitleAction();
            mBankListVo = (BankListVo) dataVo;
            // With no cards the bottom button is hidden, and the title button, labelled 添加, is the
            // way to add one.
            btnAddMybanck.setVisibility(mBankListVo.list.size() == 0 ? View.GONE : View.VISIBLE);
            mMyBankAdapter.setNewData(mBankListVo.list);
            mMyBankAdapter.setEmptyView(addEmptyView());
            mMyBankAdapter.notifyDataSetChanged();
            // A reload always resets to ADD_BANk or ADMINISTER.
            type = mBankListVo.list.size() == 0 ? ADD_BANk : ADMINISTER;
            setTitleText();
        } else if (url.contains("customer/bank/del")) {
            // RESULT_FIRST_USER tells the caller a card was deleted.
            setResult(RESULT_FIRST_USER, WithdrawActivity.getIntent(this));
            // Relies on mPostion still pointing at the card that was sent for deletion.
            mBankListVo.list.remove(mPostion);
            mMyBankAdapter.notifyDataSetChanged();
            mPostion = -1;
            if (mBankListVo.list.size() == 0) {
                // leaves manage mode as the 完成 tap does, so a card bound later is not shown in it
                onTitleAction();
                // Set after onTitleAction, so the value it left in type is replaced and the title
                // reads 添加.
                type = ADD_BANk;
                setTitleText();
                mMyBankAdapter.setEmptyView(addEmptyView());
                btnAddMybanck.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Maps type to the title button label, which is 添加, 管理 or 完成.
     */
    private void setTitleText() {
        switch (type) {
            case ADD_BANk:
                titleView.setRightText("添加");
                break;
            case ADMINISTER:
                titleView.setRightText("管理");
                break;
            case COMPLETE:
                titleView.setRightText("完成");
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the current type: ADD_BANk opens the binding page without changing state, ADMINISTER
     * enters manage mode and COMPLETE leaves it. The adapter is given type before the step, so it
     * receives 1 on entering manage mode and 2 on leaving. After type++ or type--, the caller's
     * setTitleText shows 完成 or 管理.
     */
    private void onTitleAction() {
        switch (type) {
            case ADD_BANk:
                startActivity(WebViewActivity.getIntent(mActivity, ApiConfig.HOST+ApiConfig.API_BIND_BANK_WEB, "银联验证",false));
                break;
            case ADMINISTER:
                // Entering manage mode swaps the select listener for the mark listener, so a tap
                // marks a card instead of returning it.
                mRecyclerView.removeOnItemTouchListener(mSelectClick);
                mRecyclerView.addOnItemTouchListener(mItemClick);
                titleView.setRightText("管理");
                btnAddMybanck.setText("删除");
                mMyBankAdapter.setType(type);
                mMyBankAdapter.notifyDataSetChanged();
                type++;
                break;
            case COMPLETE:
                mRecyclerView.removeOnItemTouchListener(mItemClick);
                // Leaving manage mode restores card selection only when the screen was opened to
                // pick a card.
                if (mSelectBank) mRecyclerView.addOnItemTouchListener(mSelectClick);
                titleView.setRightText("完成");
                btnAddMybanck.setText("添加新银行卡");
                if (mPostion != -1) {
                    // Clears the mark so that it does not show, nor is deleted, the next time
                    // manage mode opens.
                    mBankListVo.list.get(mPostion).setElcet(false);
                    mPostion = -1;
                }
                mMyBankAdapter.setType(type);
                mMyBankAdapter.notifyDataSetChanged();
                type--;
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getMyCardData();
    }

    private void getMyCardData() {
        presenter.getData("api/member_bank/index", BankListVo.class);
    }

    @Subscribe
    public void onEvent(MyCard myCard) {
        getMyCardData();
    }

    private RecyclerView.OnItemTouchListener mItemClick = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only one card stays marked, because the previous card is unmarked before the tapped
            // one is marked. Tapping 0 and then 2 leaves only item 2 marked, with mPostion at 2.
            if (mPostion != -1) {
                mBankListVo.list.get(mPostion).setElcet(false);
            }
            mBankListVo.list.get(position).setElcet(true);
            mMyBankAdapter.notifyDataSetChanged();
            mPostion = position;

        }
    };

    @OnClick(R.id.btn_add_mybanck)
    public void onViewClicked() {
        switch (type) {
            case ADD_BANk:
            case ADMINISTER:
                startActivity(WebViewActivity.getIntent(mActivity, ApiConfig.HOST+ApiConfig.API_BIND_BANK_WEB, "银联验证",false));
                break;
            case COMPLETE:
                // Deleting needs a marked card, and without one a toast asks the user to pick a
                // card.
                if (mPostion == -1) {
                    showToast("请选择要删除的银行卡");
                } else {
                    // Posts the marked card's id. The response is handled in the customer/bank/del
                    // branch of showContentView, which removes the card at mPostion.
                    presenter.postData("customer/bank/del", new ParamsMap().put("id", mBankListVo.list.get(mPostion).id).get());

                }
                break;
            default:
                break;
        }
    }

    private RecyclerView.OnItemTouchListener mSelectClick = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Returns the tapped card through an intent built by WithdrawActivity.getIntent, with
            // result code RESULT_CANCELED, and closes the screen. position indexes
            // mBankListVo.list, which is the list the adapter shows.
            setResult(RESULT_CANCELED, WithdrawActivity.getIntent(MyCardAcitivity.this, mBankListVo.list.get(position)));
            finish();
        }
    };

    private View addEmptyView() {
        // Builds the placeholder the adapter shows when the card list is empty: a fixed tip, the
        // empty_order image and tv_fun hidden. A new view is inflated on each call.
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((TextView) view.findViewById(R.id.tv_tip)).setText("暂无添加银行卡记录");
                ImageView iv_flag = view.findViewById(R.id.iv_flag);
                TextView tv_fun = view.findViewById(R.id.tv_fun);
                iv_flag.setImageResource(R.drawable.empty_order);
                tv_fun.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads the list, and showContentView calls refreshFinish when the
        // response arrives.
        getMyCardData();
    }
}
