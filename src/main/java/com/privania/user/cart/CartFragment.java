/*
 * Shows one seller's cart goods and supports selection, select-all, quantity changes, deletion in
 * edit mode and checkout. Results delivered to showContentView are cast to CartListVo, filtered by
 * mSellerId into mGoodList, and drawn; totals are redrawn and count and home events are posted.
 * User actions edit mGoodList elements in place and call setAmount, which redraws totals from
 * presenter counters. Actions that change the cart then pass goods built from mCartListVo and
 * mGoodList to presenter.getCartData. mSellerId is resolved in onLazyInitView before the first
 * fetch, so the first result is filtered by the right seller.
 */
package com.privania.user.cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.utils.StringUtils;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.bean.event.BranchChanged;
import com.privania.user.basic.bean.event.HomeCartEvent;
import com.privania.user.basic.bean.event.OrderConstantFields;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.adapter.CartAdapter;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.event.PaySuccessEvent;
import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.DoubleUtil;
import com.privania.user.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车
 */
public class CartFragment extends WrapperMvpFragment<CartPresenter> {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.settlement_tv)
    TextView settlementTv;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.sum_amount_tv)
    TextView sumAmountTv;
    @BindView(R.id.editor_tv)
    TextView editorTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rel_info)
    RelativeLayout relInfo;
    @BindView(R.id.back_iv)
    ImageView backIv;
    private CartAdapter mCartAdapter;
    /**
     * Subset of mCartListVo.goodsList for mSellerId; refilled in place on each result rather than
     * reassigned.
     */
    private List<CartListVo.GoodsListBean> mGoodList;
    /**
     * Last full cart received, holding every seller's goods. Its goodsList is passed with
     * mGoodList to presenter.getCartGood and getSelectGood.
     */
    private CartListVo mCartListVo;
    /**
     * Seller whose goods are shown: the sellerId argument when it is zero or more, otherwise the
     * branchid preference. Overwritten by any BranchChanged event.
     */
    private int mSellerId;
    /**
     * Taken from the bol argument. When true, the empty view's browse button opens this seller's
     * shop; the value is also passed on to ConfirmOrderActivity.
     */
    private boolean isStore;

    /**
     * Packs arguments that are read later: sellerId in onLazyInitView, storeName and bol in
     * initView. A negative sellerId makes the fragment fall back to the branchid preference.
     */
    public static CartFragment newInstance(int sellerId, String storeName, boolean isStore) {
        CartFragment cartFragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sellerId", sellerId);
        bundle.putString("storeName", storeName);
        bundle.putBoolean("bol", isStore);
        cartFragment.setArguments(bundle);
        return cartFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list and adapter are built before arguments are read. A non-empty store name sets
        // the title and shows the back button; for example, store name A gives the title A购物车.
        mGoodList = new ArrayList<>();
        mCartAdapter = new CartAdapter();
        mCartAdapter.setEmptyView(getEmptyView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(mCartAdapter);
        cartOnClick();

        mStoreName = getArguments().getString("storeName");
        isStore= getArguments().getBoolean("bol");
        if(!TextUtils.isEmpty(mStoreName)){
            titleTv.setText(mStoreName+"购物车");
            backIv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // With default -1, a missing or negative argument sends mSellerId to the branchid
        // preference, which itself yields -1 when unset.
        mArgSellerId=getArguments().getInt("sellerId",-1);
        if(mArgSellerId<0){
            mSellerId= PreferenceUtils.getPreference(_mActivity,"branchid",-1);
        }else {
            mSellerId=getArguments().getInt("sellerId");
        }
        // The first argument is 1 at every call site in this class. null stands where later calls
        // pass goods built from local edits.
        presenter.getCartData(1, null);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Assumes dataVo is a CartListVo with a goodsList; any other type throws
        // ClassCastException.
        mCartListVo = (CartListVo) dataVo;
        // Clearing first keeps goods from an earlier result from piling up in the shown list.
        if (mGoodList.size() > 0) {
            mGoodList.clear();
        }
        // Keeps only this seller's goods. For example, with mSellerId 5 and goods from sellers 5,
        // 5 and 7, two rows remain.
        for (CartListVo.GoodsListBean goods : mCartListVo.goodsList) {
            if (goods.sellerId == mSellerId) {
                mGoodList.add(goods);
            }
        }
        mCartAdapter.setNewData(mGoodList);
        // Totals and the select-all icon are redrawn from presenter state after the list is
        // replaced.
        setAmount();
        EventBus.getDefault().post(new CartNumEvent(mSellerId, presenter.mCartNum));//mSellerId ,店铺id（用于店铺刷新数量显示）,presenter.mCartNum 购物车数量（用于刷新商品列表）
        EventBus.getDefault().post(new HomeCartEvent());//首页刷新
        // An empty seller cart hides the footer and the edit button and forces edit mode off. The
        // normal 结算 label and the total are restored, so delete mode never lingers with nothing to
        // delete.
        if (mGoodList.size() == 0) {
            relInfo.setVisibility(View.GONE);
            editorTv.setVisibility(View.GONE);
            editorTv.setText("编辑");
            settlementTv.setText("结算");
            sumAmountTv.setVisibility(View.VISIBLE);
            isEditor = false;
            mCartAdapter.setEditor(false);
        } else {
            relInfo.setVisibility(View.VISIBLE);
            editorTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.editor_tv, R.id.settlement_tv, R.id.iv_all, R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editor_tv:
                // Entering edit mode turns the settlement button into a delete button labelled
                // with the selected count, for example 删除(3), and hides the total.
                if (!isEditor) {
                    editorTv.setText("完成");
                    settlementTv.setText(String.format("删除(%s)",presenter.mSelectCount));
                    sumAmountTv.setVisibility(View.GONE);
                } else {
                    // Leaving edit mode deselects invalid goods that were picked only for
                    // deletion. Valid goods keep their choice.
                    if (hasInvalidChoice) {
                        for (CartListVo.GoodsListBean goodBean : mGoodList) {
                            if (!goodBean.status.equals("VALID")) {
                                goodBean.isChoose = 0;
                            }
                        }
                        mCartAdapter.setNewData(mGoodList);
                        setAmount();
                        hasInvalidChoice = false;
                    }
                    editorTv.setText("编辑");
                    settlementTv.setText("结算");
                    sumAmountTv.setVisibility(View.VISIBLE);
                }
                // The flag flips only after the labels are set, so the branch above tests the old
                // mode.
                isEditor = !isEditor;
                mCartAdapter.setEditor(isEditor);
                mCartAdapter.notifyDataSetChanged();
                break;
            case R.id.settlement_tv:
                // Deletion and checkout both need presenter.mSelectCount above zero; at zero only
                // the toast appears.
                if (presenter.mSelectCount <= 0) {
                    showToast("请选择商品");
                    return;
                }
                if (isEditor) {
                    showDelete();
                } else {
                    // Without login, only the login screen is started; checkout does not begin on
                    // this tap.
                    if (!WrapperApplication.isLogin()) {
                        startActivity(LoginActivity.getClearTaskIntent(_mActivity));
                    }else {
                        // Checkout passes the selected goods as a JSON string built by
                        // getSelectGood with flag 1, together with mSellerId, MALL_ORDER and
                        // isStore.
                        startActivity(ConfirmOrderActivity.goIntent(_mActivity,mSellerId,OrderConstantFields.MALL_ORDER,JSON.toJSONString(presenter.getSelectGood(mCartListVo.goodsList,mGoodList,1)),isStore));
                    }
                }
                break;
            case R.id.iv_all:
                // Toggles from the icon's state. setAmount selects the icon when presenter.hasAll
                // is true, so a tap on a selected icon clears all goods.
                presenter.setHasAll(mGoodList, !ivAll.isSelected());
                mCartAdapter.setNewData(mGoodList);
                setAmount();
                break;
            case R.id.back_iv:
                _mActivity.onBackPressedSupport();
                break;
        }
    }

    @Subscribe
    public void onEvent(TabChanged changed) {//主页切换到购物车
        // Refetches only for index 3 with jumpable false. A TabChanged built with the one-argument
        // constructor qualifies, because it sets jumpable to false.
        if (changed.index == 3 && !changed.jumpable) {
            presenter.getCartData(1, null);
        }
    }

    @Subscribe
    public void onEvent(BranchChanged changed) {//商家切换
        // Only records the new seller; changeable is ignored. The shown list is not refiltered
        // until the next result reaches showContentView.
        mSellerId = changed.branchId;
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        // Reloads the cart with the same call used for the first fetch.
        presenter.getCartData(1, null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rows are addressed by position into mGoodList, so adapter positions must match that list's
     * order.
     */
    private void cartOnClick() {
        mCartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mStoreName is null or empty when no store name was given, and it is passed on as
                // is.
                startActivity(GoodDetailActivity.goIntent(_mActivity, String.valueOf(mGoodList.get(position).id), mGoodList.get(position).sellerId, mStoreName, true));
            }
        });
        mCartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Each valid-item toggle is sent to the server at once; invalid items change
                    // only locally in edit mode and set hasInvalidChoice for the cleanup on exit.
                    case R.id.iv_select://有效商品做正常点击处理，无效商品需先进入编辑模式处理再做批量删除
                        if (mGoodList.get(position).status.equals("VALID")) {
                            // Flips the choice: 1 becomes 0, and any other value becomes 1.
                            mGoodList.get(position).isChoose = mGoodList.get(position).isChoose != 1 ? 1 : 0;
                            mCartAdapter.setNewData(mGoodList);
                            setAmount();
                            // Each valid toggle goes straight to getCartData with goods built by
                            // getCartGood from the full cart and the edited seller list.
                            presenter.getCartData(1, presenter.getCartGood(mCartListVo.goodsList, mGoodList));
                        } else if (isEditor) {
                            // Invalid goods flip only locally. hasInvalidChoice marks them for
                            // deselection when edit mode is left.
                            mGoodList.get(position).isChoose = mGoodList.get(position).isChoose == 1 ? 0 : 1;
                            mCartAdapter.setNewData(mGoodList);
                            setAmount();
                            hasInvalidChoice = true;
                        }
                        break;
                    case R.id.iv_reduce:
                        // Quantity never drops below 1. At 1 the tap changes nothing locally but
                        // still redraws and calls getCartData.
                        if (mGoodList.get(position).qty > 1) {
                            // presenter.mCartNum is adjusted locally so the posted CartNumEvent
                            // carries the new count at once.
                            presenter.mCartNum--;
                            mGoodList.get(position).qty--;
                            EventBus.getDefault().post(new CartNumEvent(mSellerId, presenter.mCartNum));
                        }
                        mCartAdapter.setNewData(mGoodList);
                        setAmount();
                        presenter.getCartData(1, presenter.getCartGood(mCartListVo.goodsList, mGoodList));
                        break;
                    case R.id.iv_increase:
                        // The increase stops at stockQty. For example, qty 4 with stockQty 4 stays
                        // at 4, yet the request is still sent.
                        if (mGoodList.get(position).qty < mGoodList.get(position).stockQty) {
                            presenter.mCartNum++;
                            mGoodList.get(position).qty++;
                            EventBus.getDefault().post(new CartNumEvent(mSellerId, presenter.mCartNum));
                        }
                        mCartAdapter.setNewData(mGoodList);
                        setAmount();
                        presenter.getCartData(1, presenter.getCartGood(mCartListVo.goodsList, mGoodList));
                        break;
                }
            }
        });
    }
    /**
     * isEditor means delete mode is on. hasInvalidChoice means an invalid item's choice changed in
     * that mode and must be cleared when leaving it.
     */
    private boolean isEditor, hasInvalidChoice;
    private String mStoreName;
    /**
     * Raw sellerId argument, -1 when absent; used only to choose where mSellerId comes from.
     */
    private int mArgSellerId;

    /**
     * Reads presenter.hasAll, mSelectCount and mSumAmount, so it must run after local edits to
     * mGoodList. The total label is built by StringUtils.getValueText from colour #F02B2B, 合计, and
     * ￥ followed by the mSumAmount text from DoubleUtil.
     */
    private void setAmount() {
        ivAll.setSelected(presenter.hasAll(mGoodList));
        if (isEditor) {
            settlementTv.setText(String.format("删除(%s)",presenter.mSelectCount));
        }
        sumAmountTv.setText(StringUtils.getValueText("#F02B2B", "合计", String.format("￥%s", DoubleUtil.decimalToString(presenter.mSumAmount))));
    }

    private View getEmptyView() {
        // Inflated once from initView. The click listener reads isStore, mSellerId and mStoreName
        // at click time, so later changes to them apply.
        return getInflateView(mRecyclerView, R.layout.empty_shopping_cart, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                view.findViewById(R.id.go_browse).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a store's cart, this opens the shop of the cart's seller instead of
                        // switching to the home tab.
                        if(isStore){
                            startActivity(ShopActivity.goIntent(getContext(),mSellerId));
                            getActivity().finish();
                        }else {
                            // Posts a switch to tab 0 with jumpable true. When a store name is
                            // set, MainActivity is also started and the current activity finished.
                            EventBus.getDefault().post(new TabChanged(0, true));
                            if(!TextUtils.isEmpty(mStoreName)){
                                startActivity(MainActivity.getIntent(_mActivity,true));
                                getActivity().finish();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Created on first use and then reused; the cancel listener is set only at creation.
     */
    private AlertTipsDialog deleteDialog;

    private void showDelete() {
        if (deleteDialog == null) {
            deleteDialog = new AlertTipsDialog(getContext());
            deleteDialog.setContent("确定删除该商品吗？");
            deleteDialog.showImage();
            deleteDialog.setCancel("取消", new AlertTipsDialog.OnAlertClickListener() {
                @Override
                public void onClick() {
                    deleteDialog.dismiss();
                }
            });
        }
        // The confirm listener is set on every show. It sends getSelectGood's result with flag 0,
        // whereas checkout uses flag 1.
        deleteDialog.setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
            @Override
            public void onClick() {
                presenter.getCartData(1, presenter.getSelectGood(mCartListVo.goodsList, mGoodList, 0
                        ));
            }
        });
        deleteDialog.show();
    }
}
