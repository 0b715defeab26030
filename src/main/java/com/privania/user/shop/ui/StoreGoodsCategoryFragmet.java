/*
 * Shows one store's goods in a paged list with a category panel (a level-one list and a level-two
 * grid), a sort panel, a one- or two-column toggle and a cart badge. Requests run in a chain:
 * loadData asks for categories, the category response fills the panels and asks for goods, and
 * each goods response asks for a cart sync, whose response updates the badge. Goods and cart
 * requests share the mParams map, so each one rewrites the keys it needs before posting. Paging
 * depends on mPage, mToLoadMore and mPageCount. EventBus events and pull-to-refresh call back into
 * the same request methods.
 */
package com.privania.user.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.bean.event.BranchChanged;
import com.privania.user.basic.bean.event.CateEvent;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.event.CartNumStoreEvent;
import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.cart.view.CartActivity;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.bean.GoodBean;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.vo.CateVo;
import com.privania.user.cate.vo.GoodListVo;
import com.privania.user.shop.adapter.StoreCateNameAdapter;
import com.privania.user.shop.adapter.StoreGodsDetailsAdapter;
import com.privania.user.shop.adapter.StoreLevelTwoNameAdapter;
import com.privania.user.utils.PageCountUtil;
import com.privania.user.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnRefreshListener so a pull on mNestedRefreshLayout calls onRefresh, which reloads
 * from page 1 with the current category and sort.
 */
public class StoreGoodsCategoryFragmet extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener {

    /**
     * The views are bound by ButterKnife from fragment_store_goods_category; priceTv, declared
     * further down, is bound the same way.
     */
    @BindView(R.id.rlv_store_goods_list)
    RecyclerView mRlvStoreGoodsList;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.img_show_style)
    ImageView mImgShowStyle;
    @BindView(R.id.rlv_category)
    RecyclerView mRlvCategory;
    @BindView(R.id.rlv_store_category_list)
    RecyclerView mRlvStoreCategoryList;
    @BindView(R.id.img_category)
    ImageView mImgCategory;
    @BindView(R.id.img_screening)
    ImageView mImgScreening;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.tv_screening)
    TextView mTvScreening;
    @BindView(R.id.rl_car_number)
    RelativeLayout mRlCarNumber;
    @BindView(R.id.tv_shop_car_number)
    TextView tvShopCarNumber;
    @BindView(R.id.rl_category)
    RelativeLayout mRlCategory;
    @BindView(R.id.ll_category)
    LinearLayout mLlCategory;
    @BindView(R.id.rl_screening)
    RelativeLayout mRlScreening;
    @BindView(R.id.ll_screening)
    LinearLayout mLlScreening;
    //销量
    @BindView(R.id.sales_tv)
    TextView salesTv;


    private StoreCateNameAdapter mStoreCateNameAdapter; //一级分类
    private StoreLevelTwoNameAdapter mStoreLevelTwoNameAdapter; //二级分类
    private StoreGodsDetailsAdapter mStoreGodsDetailsAdapter; //商品列表

    /**
     * Request map shared by every post in this class. getStoreCarNumber clears it, and
     * getStoreGoodsList edits it key by key.
     */
    private ArrayMap<String, Serializable> mParams = new ArrayMap<String, Serializable>();

    private int mStoreId; //店铺id
    private String mStoreName;//店铺名称
    /**
     * Tells setStoreGoodsList whether a response is appended to the list or replaces it. Load-more
     * sets it to true, and onRefresh and category changes set it to false.
     */
    private boolean mToLoadMore;
    /**
     * One-based page number sent as "page".
     */
    private int mPage = 1;
    /**
     * mCategory and mScreening each hold SPANEL_HIDDEN or SPANEL_SHOWN, and manageState never
     * leaves both shown.
     */
    private int mCategory;
    private int mScreening;
    private CartPresenter mCartPresenter;
    private CartListVo mCartListVo;
    /**
     * STABULATION gives a one-column list and SWATERFALL a two-column grid in setListDisplay.
     */
    public static final int STABULATION = 2;
    public static final int SWATERFALL = 3;
    /**
     * SCATEGORY and SSCREENING pick a panel in manageState. They share the values 0 and 1 with the
     * SPANEL constants but mean something else.
     */
    private static final int SCATEGORY = 0;
    private static final int SPANEL_HIDDEN = 0;
    private static final int SPANEL_SHOWN = 1;
    private static final int SSCREENING = 1;
    private int mLevelOneCateId;//一级分类id
    /**
     * Sent as "cateId". It equals the level-one id until a level-two item other than position 0 is
     * chosen, and 0 means no cateId is sent.
     */
    private int mLevelTwoCateId;//二级分类id

    //销量 价格 排序
    private String mSort;
    /**
     * mOrder is the sales order and mPriceOrder the price order. Each flips between "asc" and
     * "desc" on its own click, and the default button resets both to "desc".
     */
    private String mOrder = "desc";
    private String mPriceOrder = "desc";
    /**
     * Set only by the three-argument newInstance.
     */
    private slidingChange mslidingChange;


    /**
     * Starts as the one-column list; img_show_style flips it.
     */
    private int mListDisplayStyle = STABULATION;
    private List<CartListVo.GoodsListBean> mGoodList;
    /**
     * Holding buffer used only inside setListDisplay to carry loaded items from the old adapter to
     * the new one. It is cleared before that method returns.
     */
    private List<GoodListVo.ListBean> mStoreGoodsList = new ArrayList<>();
    private float downX;
    private float downY;
    /**
     * Set when the cart icon of an in-stock item is tapped, so the next cart-sync response shows
     * the success toast and clears it.
     */
    private boolean addCar;


    private int overallXScroll;

    /**
     * Badge count rebuilt by setStoreCarNumber on each sync.
     */
    private int mCarNumber;
    /**
     * Number of pages, taken from the count of the latest first-page response through
     * PageCountUtil.
     */
    private int mPageCount;
    private GoodListVo mGoodListVo;
    private int mBranchoffice;

    /**
     * The store id and name go into the arguments bundle, which initView reads back. The callback
     * is only kept in a field, so a fragment recreated by the system through its no-argument
     * constructor has no callback.
     */
    public static Fragment newInstance(int storeid, String storename, slidingChange mslidingChange) {
        StoreGoodsCategoryFragmet mStoreGoodsCategoryFragmet = new StoreGoodsCategoryFragmet();
        Bundle mBundle = new Bundle();
        mBundle.putInt("storeid", storeid);
        mBundle.putString("storename", storename);
        mStoreGoodsCategoryFragmet.setArguments(mBundle);
        mStoreGoodsCategoryFragmet.mslidingChange = mslidingChange;
        return mStoreGoodsCategoryFragmet;
    }


    /**
     * Without arguments, mStoreId stays 0, so the saved "branchid" preference is used as the
     * seller and the cart button is hidden.
     */
    public static Fragment newInstance() {
        return new StoreGoodsCategoryFragmet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                // Any RESULT_CANCELED (0) re-syncs the cart. When mStoreId is 0, the saved "branchid"
                // preference (default 0) is used as the seller.
                getStoreCarNumber(String.valueOf(mStoreId != 0 ? mStoreId : PreferenceUtils.getPreference(_mActivity, "branchid", 0)), 1);
                break;
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_store_goods_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The arguments are read first because the cart-button visibility and every later request
        // depend on mStoreId.
        if (getArguments() != null) {
            mStoreId = getArguments().getInt("storeid");
            mStoreName = getArguments().getString("storename");
        }
        mCartPresenter = new CartPresenter();
        mCartPresenter.attachView(this);
        mStoreCateNameAdapter = new StoreCateNameAdapter();

        mRlvCategory.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRlvCategory.setAdapter(mStoreCateNameAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Drawable alpha runs from 0 to 255, so 100 leaves these backgrounds about 39% opaque.
        mRlCarNumber.getBackground().setAlpha(100);
        mRlCategory.getBackground().setAlpha(100);
        mRlScreening.getBackground().setAlpha(100);
        mRlCarNumber.setVisibility(mStoreId != 0 ? View.VISIBLE : View.GONE);
        // Builds the first goods adapter, the load-more handling and the item click handling.
        setListDisplay();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        presenter.postData("api/product_category/category", CateVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/product_category/category")) {
            setCategoryData(dataVo);
            getStoreGoodsList();
        } else if (url.contains("api/product_product/list")) {
            setStoreGoodsList(dataVo);
            getStoreCarNumber(String.valueOf(mStoreId != 0 ? mStoreId : PreferenceUtils.getPreference(_mActivity, "branchid", 0)), 1);
        } else if (url.contains("sales/shoppingCart/sync")) {
            mCartListVo = (CartListVo) dataVo;
            // Kept so that an add-to-cart request can be built on the current cart lines.
            mGoodList = mCartListVo.goodsList;
            setStoreCarNumber();
            if (addCar) {
                showToast("加入购物车成功");
                addCar = false;
            }
        }
    }

    @Subscribe//接收分类发出的广播 让本页进行刷新
    public void onEvent(CateEvent event) {
        getStoreGoodsList();
    }

    @Subscribe//本固定分支改变
    public void branchChanged(BranchChanged event) {
        onRefresh();
    }


    /**
     * Clears the shared map before putting sellerId and isLoad, so goods-list keys are dropped.
     * getStoreGoodsList puts them back later. Every caller in this class passes isLoad 1, and no
     * loading dialog is shown.
     */
    public void getStoreCarNumber(String sellerId, int isLoad) {
        mParams.clear();
        mParams.put("sellerId", sellerId);
        mParams.put("isLoad", isLoad);
        presenter.setNeedDialog(false);
        presenter.postData("sales/shoppingCart/sync", mParams, CartListVo.class);
    }

    private void setCategoryData(BaseVo dataVo) {
        CateVo mCatevo = (CateVo) dataVo;
        // Judging by the lookups below, the map is keyed by level-one id and gives that category's
        // level-two list.
        final Map<Integer, List<CateVo.DataBean>> map = mStoreCateNameAdapter.convertData(mCatevo.data);
        mTvCategory.setText(mStoreCateNameAdapter.getItem(0).name);
        mStoreCateNameAdapter.notifyDataSetChanged();
        mRlvCategory.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one level-one item is selected at a time, so the loop stops at the first
                // selected item it finds.
                for (CateVo.DataBean cate : mStoreCateNameAdapter.getData()) {
                    if (cate.select) {
                        cate.select = false;
                        break;
                    }
                }
                mTvCategory.setText(mStoreCateNameAdapter.getItem(position).name);
                mStoreCateNameAdapter.getData().get(position).select = true;
                mStoreCateNameAdapter.notifyDataSetChanged();
                setdefault(map, position);
            }
        });
        // Selects the first level-one category when the categories first load.
        setdefault(map, 0);
    }

    private void setdefault(Map<Integer, List<CateVo.DataBean>> map, int position) {
        // Returns early when the tapped level-one item has no level-two list. Then only its label
        // and highlight change, and the ids and goods list stay as they were.
        if (map.size() == 0 || map.get(mStoreCateNameAdapter.getData().get(position).id) == null || map.get(mStoreCateNameAdapter.getData().get(position).id).size() == 0) {
            return;
        }
        getLevelTwocategories(map.get(mStoreCateNameAdapter.getData().get(position).id));
        mToLoadMore = false;
        mPage = 1;
        // Level two starts equal to level one, so the goods request filters by the level-one id
        // until a level-two item is chosen.
        mLevelOneCateId = mStoreCateNameAdapter.getData().get(position).id;
        mLevelTwoCateId = mLevelOneCateId;
        getStoreGoodsList();
    }

    private void getLevelTwocategories(List<CateVo.DataBean> levelTwoCates) {
        // Reuses the existing grid adapter and calls selectFirst before replacing its data.
        if (mStoreLevelTwoNameAdapter != null) {
            mStoreLevelTwoNameAdapter.selectFirst();
            mStoreLevelTwoNameAdapter.convertData(levelTwoCates);
        } else {
            mStoreLevelTwoNameAdapter = new StoreLevelTwoNameAdapter();
            // Level-two names are laid out in a three-column grid.
            mRlvStoreCategoryList.setLayoutManager(new GridLayoutManager(_mActivity, 3, GridLayoutManager.VERTICAL, false));
            mStoreLevelTwoNameAdapter.convertData(levelTwoCates);
            mRlvStoreCategoryList.setAdapter(mStoreLevelTwoNameAdapter);

            mRlvStoreCategoryList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    for (CateVo.DataBean cate : mStoreLevelTwoNameAdapter.getData()) {
                        if (cate.select) {
                            cate.select = false;
                            break;
                        }
                    }
                    mTvCategory.setText(mStoreLevelTwoNameAdapter.getItem(position).name);
                    mStoreLevelTwoNameAdapter.getData().get(position).select = true;
                    mStoreLevelTwoNameAdapter.notifyDataSetChanged();
                    mToLoadMore = false;
                    mPage = 1;
                    // Position 0 maps back to the level-one id. For example, with level-one id 12,
                    // tapping position 0 sends cateId 12, and tapping position 2 sends that item's
                    // own id.
                    mLevelTwoCateId = position == 0 ? mLevelOneCateId : mStoreLevelTwoNameAdapter.getData().get(position).id;
                    getStoreGoodsList();
                    // The panel was open for this tap, so toggling SCATEGORY closes it.
                    manageState(SCATEGORY);
                }
            });
        }
    }

    /**
     * Sums qty only for cart lines from the current seller: mStoreId, or the saved branchid when
     * mStoreId is 0. An empty cart counts 0, which hides the badge.
     */
    private void setStoreCarNumber() {
        mCarNumber = 0;
        // With a null goodsList, the badge keeps its old value and no event is posted.
        if (mCartListVo.goodsList != null) {
            for (CartListVo.GoodsListBean good : mCartListVo.goodsList) {
                if (mStoreId != 0) {
                    if (mStoreId == good.sellerId) {
                        mCarNumber += good.qty;
                    }
                } else {
                    if ((int) PreferenceUtils.getPreference(_mActivity, "branchid", 0) == good.sellerId) {
                        mCarNumber += good.qty;
                    }
                }
            }

            // The count is shown only when it is above 0.
            tvShopCarNumber.setVisibility(mCarNumber != 0 ? View.VISIBLE : View.GONE);
            tvShopCarNumber.setText(String.valueOf(mCarNumber));
            if (mStoreId == 0) {
                // Only in branch mode is the per-branch count broadcast to other screens.
                EventBus.getDefault().post(new CartNumStoreEvent(PreferenceUtils.getPreference(_mActivity, "branchid", 0), mCarNumber));
            }
        }
    }


    @OnClick({R.id.default_tv, R.id.price_rel, R.id.sales_rel, R.id.img_show_style, R.id.ll_category, R.id.ll_screening, R.id.rl_category, R.id.rl_screening, R.id.rl_car_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.default_tv:
                mSort = "";
                mPriceOrder = "desc";
                mOrder = "desc";
                // The default sort clears mSort, so getStoreGoodsList drops both sort and order,
                // and it resets both arrows.
                priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sorting_press, 0);
                salesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sorting_press, 0);
                mTvScreening.setText("综合");
                manageState(SSCREENING);
                onRefresh();

                break;
            case R.id.price_rel:
                mSort = "price";

                // The arrow is picked from the order before the flip. Starting from "desc", the
                // first tap shows sorting_press_dowe, switches to "asc" and sends order asc, and
                // the second tap shows sorting_press_diminished and sends desc.
                priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, mPriceOrder.equals("asc") ? R.drawable.sorting_press_diminished : R.drawable.sorting_press_dowe, 0);
                mPriceOrder = mPriceOrder.equals("asc") ? "desc" : "asc";
                mTvScreening.setText(mPriceOrder.equals("asc") ? "价格递增" : "价格递减");
                manageState(SSCREENING);
                onRefresh();
                break;
            case R.id.sales_rel:
                mSort = "sale";
                // Same flip as price, but on mOrder; mPriceOrder keeps its last value.
                salesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, mOrder.equals("asc") ? R.drawable.sorting_press_diminished : R.drawable.sorting_press_dowe, 0);
                mOrder = mOrder.equals("asc") ? "desc" : "asc";
                mTvScreening.setText(mOrder.equals("asc") ? "销量递增" : "销量递减");
                manageState(SSCREENING);
                onRefresh();
                break;
            case R.id.img_show_style:
                // Rebuilds the adapter in the other layout while keeping the items already loaded.
                mListDisplayStyle = mListDisplayStyle == STABULATION ? SWATERFALL : STABULATION;
                setListDisplay();
                break;
            case R.id.ll_category:
                manageState(SCATEGORY);
                break;
            case R.id.ll_screening:
                manageState(SSCREENING);
                break;
            // Tapping a panel's translucent background toggles that panel, which closes it.
            case R.id.rl_category:
                manageState(SCATEGORY);
                break;
            case R.id.rl_screening:
                manageState(SSCREENING);
                break;
            case R.id.rl_car_number:
                // In branch mode, a TabChanged event switches the host's tab instead of opening
                // CartActivity.
                if (mStoreId == 0) {
                    EventBus.getDefault().post(new TabChanged(3, true));
                } else {
                    // Request code 0; the result reaches onActivityResult, which re-syncs the
                    // cart.
                    startActivityForResult(CartActivity.goIntent(_mActivity, mStoreId != 0 ? mStoreId : (int) PreferenceUtils.getPreference(_mActivity, "branchid", 0), mStoreName, true), 0);
                }
                break;

        }
    }

    @Subscribe
    public void onEvent(CartNumEvent event) {
        getStoreCarNumber(String.valueOf(mStoreId != 0 ? mStoreId : PreferenceUtils.getPreference(_mActivity, "branchid", 0)), 1);
    }

    /**
     * Toggles the panel given, SCATEGORY or SSCREENING. Opening one panel always closes the
     * other.
     */
    private void manageState(int state) {
        switch (state) {
            case SCATEGORY:
                mCategory = mCategory == SPANEL_HIDDEN ? SPANEL_SHOWN : SPANEL_HIDDEN;
                mScreening = SPANEL_HIDDEN;
                break;
            case SSCREENING:
                mScreening = mScreening == SPANEL_HIDDEN ? SPANEL_SHOWN : SPANEL_HIDDEN;
                mCategory = SPANEL_HIDDEN;
                break;

        }
        // Views are refreshed from both flags after every change.
        modifyDisplayStatus();
    }

    private void modifyDisplayStatus() {
        // A hidden panel shows down_arrow and is GONE, and a shown panel shows on_arrow and is
        // VISIBLE.
        mImgCategory.setImageResource(mCategory == SPANEL_HIDDEN ? R.drawable.down_arrow : R.drawable.on_arrow);
        mRlCategory.setVisibility(mCategory == SPANEL_HIDDEN ? View.GONE : View.VISIBLE);
        mImgScreening.setImageResource(mScreening == SPANEL_HIDDEN ? R.drawable.down_arrow : R.drawable.on_arrow);
        mRlScreening.setVisibility(mScreening == SPANEL_HIDDEN ? View.GONE : View.VISIBLE);
    }

    @BindView(R.id.price_tv)
    TextView priceTv;

    /**
     * 切换列表布局
     */
    private void setListDisplay() {
        mImgShowStyle.setImageResource(mListDisplayStyle == STABULATION ? R.drawable.view2 : R.drawable.view);
        // A grid with span 1 acts as a single-column list, and span 2 gives the two-column layout.
        mRlvStoreGoodsList.setLayoutManager(new GridLayoutManager(_mActivity, mListDisplayStyle == STABULATION ? 1 : 2, GridLayoutManager.VERTICAL, false));
        if (mStoreGodsDetailsAdapter != null) {
            // Items already loaded are copied out of the old adapter, so a toggle after 20 loaded
            // items starts the new adapter with those same 20. mPage is kept, so load-more
            // continues from there.
            mStoreGoodsList.addAll(mStoreGodsDetailsAdapter.getData());
        }
        mStoreGodsDetailsAdapter = new StoreGodsDetailsAdapter(mListDisplayStyle);
        mRlvStoreGoodsList.setAdapter(mStoreGodsDetailsAdapter);
        mStoreGodsDetailsAdapter.addData(mStoreGoodsList);
        mStoreGodsDetailsAdapter.setEnableLoadMore(true);
        mStoreGodsDetailsAdapter.setEmptyView(getEmptyView());
        mStoreGodsDetailsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs after 10 ms. With mPageCount 3, pages 1 and 2 fetch the next page, and on
                // page 3 loadMoreEnd stops further requests.
                mRlvStoreGoodsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPage < mPageCount) {
                            mToLoadMore = true;
                            mPage++;
                            getStoreGoodsList();
                        } else {
                            mStoreGodsDetailsAdapter.loadMoreEnd();
                        }
                    }
                }, 10);
            }
        });
        if (mStoreGodsDetailsAdapter.getOnItemChildClickListener() == null) {
            mStoreGodsDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_car) {
                        addCar = true;
                        // stockQty is compared as the string "0", and such an item only gets a
                        // toast.
                        if (!mStoreGodsDetailsAdapter.getItem(position).stockQty.equals("0"))
                        {
                            // Sends the current cart lines together with one new line for this
                            // item; the sync response shows the toast because addCar is set.
                            mCartPresenter.getCartData(1, mCartPresenter.getCartGood(mGoodList, addCarGoods(mStoreGodsDetailsAdapter.getData().get(position))));
                        }
                        else
                        {
                            showToast("商品已售罄!不能加入购物车");
                            addCar = false;
                        }

                    } else if (view.getId() == R.id.rl_store_goods_item) {
                        // Opens goods detail with request code 0, so returning re-syncs the cart
                        // through onActivityResult.
                        startActivityForResult(GoodDetailActivity.goIntent(_mActivity, mStoreGodsDetailsAdapter.getItem(position).id, mStoreId != 0 ? mStoreId : (int) PreferenceUtils.getPreference(_mActivity, "branchid", 0), mStoreName, false), 0);

                    }
                }
            });
        }
        // Empties the buffer so the next toggle copies only what the adapter holds then.
        mStoreGoodsList.clear();
    }

    private GoodBean addCarGoods(GoodListVo.ListBean good) {
        // Each add puts one unit of the item in the cart, with isChoose set to 1.
        GoodBean mGoodBean = new GoodBean();
        mGoodBean.setId(Integer.valueOf(good.id));
        mGoodBean.setSellerId(good.sellerId);
        mGoodBean.setQty(1);
        mGoodBean.setIsChoose(1);
        return mGoodBean;
    }


    /**
     * All request parameters live in the shared mParams map. getStoreCarNumber clears that map and
     * puts its own sellerId and isLoad, so those are removed and every key this request needs is
     * put or removed here again.
     */
    private void getStoreGoodsList() {
        mParams.remove("sellerId");
        mParams.remove("isLoad");
        mParams.put("page", mPage);
        if (mStoreId != 0) {
            mParams.put("storeId", mStoreId);
        } else {
            mParams.remove("storeId");
        }
        if (mLevelTwoCateId != 0) {
            mParams.put("cateId", mLevelTwoCateId);
        } else {
            mParams.remove("cateId");
        }

        // The order value follows mSort: "sale" sends mOrder, and any other sort, such as "price",
        // sends mPriceOrder.
        if (!TextUtils.isEmpty(mSort)) {
            mParams.put("sort", mSort);
            mParams.put("order", mSort.equals("sale") ? mOrder : mPriceOrder);
        } else {
            mParams.remove("sort");
            mParams.remove("order");
        }
        // Goods requests show the loading dialog, unlike cart syncs.
        presenter.setNeedDialog(true);
        presenter.postData("api/product_product/list", mParams, GoodListVo.class);
    }

    private void setStoreGoodsList(BaseVo dataVo) {
        mGoodListVo = (GoodListVo) dataVo;
        if (mToLoadMore) {
            // A page past the first is appended. Reaching mPageCount ends load-more; otherwise the
            // footer is reset for the next page.
            mStoreGodsDetailsAdapter.addData(mGoodListVo.list);
            if (mPage == mPageCount) {
                mStoreGodsDetailsAdapter.loadMoreEnd();
            } else {
                mStoreGodsDetailsAdapter.loadMoreComplete();
            }
        } else {
            // Each first page gives the page count of its own category and sort.
            mPageCount = PageCountUtil.getPageCount(mGoodListVo.count);
            // A first page replaces the list and stops the pull-to-refresh spinner.
            mStoreGodsDetailsAdapter.setNewData(mGoodListVo.list);
            mNestedRefreshLayout.refreshFinish();
        }
        mStoreGodsDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Page 1 replaces the list; the category and sort state stay as they are.
        mToLoadMore = false;
        mPage = 1;
        getStoreGoodsList();
    }


    /**
     * Shown by the goods adapter when the list is empty.
     */
    private View getEmptyView() {
        return getInflateView(mRlvStoreGoodsList, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View v) {
                ((ImageView) v.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_search);
                ((TextView) v.findViewById(R.id.tv_tip)).setText("很抱歉,没有找到相关产品");
            }
        });
    }


    /**
     * Callback handed in through newInstance and kept in mslidingChange.
     */
    public interface slidingChange {
        void slide();

        void declineIn();
    }

    /**
     * Returns a char code as an int: 'r' or 'l' when the horizontal distance is larger, otherwise
     * 'b' or 't'. Equal distances go to the vertical branch. For example, dx -30 and dy 10 give
     * 'l', and dx 5 and dy -5 give 't'.
     */
    private int getOrientation(float dx, float dy) {

        //比较两轴距离差的绝对值判断滑动方向
        if (Math.abs(dx) > Math.abs(dy)) {
            Log.e("Tag", "========X轴距离差：" + dx);
            Log.e("Tag", "========Y轴距离差：" + dy);
            //左右滑动,正为右，负为左
            return dx > 0 ? 'r' : 'l';
        } else {
            Log.e("Tag", "========X轴距离差：" + dx);
            Log.e("Tag", "========Y轴距离差：" + dy);
            //上下滑动,正为下，负为上
            return dy > 0 ? 'b' : 't';
        }
    }
}
