/*
 * Builds the home screen: a pull-to-refresh grid whose header views are rebuilt from the
 * index-info response (banner, navigation tiles, ad grid, image groups, goods groups, category
 * tabs) and whose items are paged recommended goods for the selected category. onRefresh requests
 * index info from the branch and location fields and syncs the cart; every response returns
 * through showContentView, which dispatches on the request URL. handleHomeInfo rebuilds the
 * headers and calls refreshCate for the first category, which starts page 1 of recommendations,
 * and later pages come from onLoadMoreRequested. The paging fields page, totalpage and cateId are
 * shared by these steps, as are the cart fields mGoodList, mSellerId and hasAdd.
 */
package com.privania.user.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.adapter.ViewHelper;
import com.valrabex.wrapper.listener.OnViewHelper;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.valrabex.wrapper.zxing.activity.CaptureActivity;
import com.privania.user.R;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.LocationService;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.bean.event.BranchChanged;
import com.privania.user.basic.bean.event.CateEvent;
import com.privania.user.basic.bean.event.HomeCartEvent;
import com.privania.user.basic.bean.event.HomeClickEvent;
import com.privania.user.basic.bean.event.HomeEvent;
import com.privania.user.basic.bean.event.LngEvent;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.event.PaySuccessEvent;
import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.bean.GoodBean;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.view.GoodListActivity;
import com.privania.user.cate.view.SearchActivity;
import com.privania.user.cate.view.SelectAddressActivity;
import com.privania.user.cate.view.WebViewActivity;
import com.privania.user.home.adapter.HomeAdapter;
import com.privania.user.home.vo.HomeIndexVo;
import com.privania.user.home.vo.HomeRecommendVo;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.WrapperGridLayoutManager;

import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own refresh listener and load-more listener. The CartPresenter serves both the
 * generic getData requests and the cart sync.
 */
public class HomeFragment extends WrapperMvpFragment<CartPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.layout_title)
    LinearLayout layout_title;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;
    @BindView(R.id.tv_address_name)
    TextView tv_address_name;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds only the recommendation items; every index section is added to it as a header view.
     */
    private HomeAdapter adapter;
    /**
     * page is the last requested recommendation page, starting at 1 after refreshCate. totalpage
     * is computed from the count in the page-1 response, and load-more continues while totalpage >
     * page.
     */
    private int page, totalpage;
    /**
     * scrollable is reset to false by onRefresh and set to true after a non-empty first page, so
     * only later category switches scroll the grid or show the empty toast. hasAdd marks a cart
     * sync started by an add, so its response shows a success toast exactly once.
     */
    private boolean scrollable, hasAdd;
    /**
     * Seller whose cart quantity is counted and posted in handleGoodsCart. It is set from the
     * current company in each index response and replaced by the good's seller in addGoodsCart.
     */
    private int mSellerId;
    private HomeIndexVo indexVo;
    /**
     * Accumulated vertical scroll, clamped at 0. It drives the title bar alpha.
     */
    private int overallYScroll;
    /**
     * Cart lines from the last sync, passed back to the presenter when a good is added. It is null
     * until the first cart response arrives.
     */
    private List<CartListVo.GoodsListBean> mGoodList;
    /**
     * -1 whenever the screen is driven by a chosen location rather than an explicitly chosen
     * branch.
     */
    private int branchId = -1;
    private MaterialDialog addressDialog;
    /**
     * longitude through regionName describe the chosen location sent with the index request. A
     * branch change clears them all.
     */
    private double longitude;
    private double latitude;
    private String address;
    private String parentName;
    private String regionName;
    /**
     * Category whose recommendations are loaded, reused by load-more requests.
     */
    private int cateId;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_classes;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNestedRefreshLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.colorBack));
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Recommendation items are laid out three per row.
        mRecyclerView.setLayoutManager(new WrapperGridLayoutManager(_mActivity, 3));
        adapter = new HomeAdapter();
        // The load-more listener is bound to this RecyclerView, so reaching the list end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        setItemDecoration();
        setTitleGradient();
        setItemTouchEvent();
    }

    /**
     * 创建懒加载。
     * 加载数据事件
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 创建 Fragment 的时候 加载数据回调该方法。
     *
     * @param savedInstanceState Bundle.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    /**
     * 展示数据           (该方法只是执行 P 层获取展示数据之后回调)
     *
     * @param url
     * @param dataVo      data.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // URLs are matched by substring, and each branch handles one request type. The title bar
        // is shown again here because onRefresh hid it while loading.
        if (url.contains("api/index/indexInfo")) {
            handleHomeInfo(dataVo);
            setTitleState(false);
        } else if (url.contains("api/index/recommend")) {
            handleRecommendInfo(dataVo);
        } else if (url.contains("sales/shoppingCart/sync")) {
            handleGoodsCart(dataVo);
        }
    }


    @Override
    public void onRefresh() {
        scrollable = false;
        getIndexInfo();
        setTitleState(true);
        presenter.getCartData(1, null);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalpage 3 and page 1, page 2 is requested next; once page reaches 3,
        // loadMoreEnd stops further requests.
        if (totalpage > page) {
            // page is pre-incremented before the response, so handleRecommendInfo sees a value
            // above 1 and appends instead of replacing.
            getIndexRecommend(cateId, -1, ++page);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @OnClick({R.id.iv_search, R.id.iv_qr,R.id.tv_search})
    void click(View view) {
        // When no company serves the area the empty layout is visible, and search and QR scanning
        // are ignored.
        if (linearEmpty.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_search:
            case R.id.tv_search:
                startActivity(new Intent(_mActivity, SearchActivity.class));
                break;
            case R.id.iv_qr:
                startActivity(CaptureActivity.getIntent(_mActivity, MainActivity.class.getName()));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.layout_address, R.id.tv_address})
    void addressClick() {
        // Request code 10000 is handled in onActivityResult, which reloads the screen for the
        // chosen address.
        startActivityForResult(new Intent(_mActivity, SelectAddressActivity.class), 10000);
    }

    @Subscribe
    public void branchChanged(BranchChanged branchChanged) {
        PreferenceUtils.getPreference(_mActivity, "branchid", 0);
        // handleHomeInfo posts BranchChanged with changeable false. That post is ignored here, so
        // the fragment does not start another refresh in reaction to its own result.
        if (branchChanged.changeable) {
            branchId = branchChanged.branchId;

            // Location fields are cleared so the next index request is made by company id rather
            // than by the old location.
            longitude = 0.0;
            latitude = 0.0;
            address = null;
            parentName = null;
            regionName = null;

            onRefresh();
        }
    }

    @Subscribe
    public void loginChanged(LoginChanged loginChanged) {
        // On logout, a zero LngEvent is posted and LocationService is started.
        if (!loginChanged.login) {
            EventBus.getDefault().post(new LngEvent(0, 0));
            _mActivity.startService(new Intent(_mActivity, LocationService.class));
        }
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        // After a payment the cart is resynced with no change, so the posted cart count is
        // refreshed.
        presenter.getCartData(1, null);
    }

    @Subscribe
    public void onEvent(HomeEvent event) {
        // A new location resets branchId to -1 so the location fields drive the index request.
        EventBus.getDefault().post(new CateEvent());
        branchId = -1;

        longitude = event.longitude;
        latitude = event.latitude;
        address = event.address;
        parentName = event.parentName;
        regionName = event.regionName;

        onRefresh();
    }

    @Subscribe
    public void onEvent(HomeCartEvent event) {
        presenter.getCartData(1, null);
    }

    /**
     * RecyclerView Item 点击事件
     */
    private void setItemTouchEvent() {
        // The listener's adapter parameter shadows the field, so the item is read through
        // HomeFragment.this.adapter.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeRecommendVo.ListBean item = (HomeRecommendVo.ListBean) HomeFragment.this.adapter.getItem(position);
                // A tap on an item opens its detail page, with the product id as a string and its
                // seller id.
                startActivity(GoodDetailActivity.goIntent(_mActivity, String.valueOf(item.pid), item.sellerId, null, false));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the add-to-cart button among an item's child views is handled.
                    case R.id.iv_add_cart:
                        HomeRecommendVo.ListBean item = (HomeRecommendVo.ListBean) HomeFragment.this.adapter.getItem(position);
                        addGoodsCart(item.pid, item.sellerId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 滑动变色
     */
    private void setTitleGradient() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallYScroll = overallYScroll + dy;//累加y值 解决滑动一半y值为0
                if (overallYScroll <= 0) {//设置标题的背景颜色
                    overallYScroll = 0;
                    layout_title.setBackgroundColor(Color.argb(0, 37, 155, 36));
                } else if (overallYScroll > 0 && overallYScroll <= AutoUtils.getPercentHeightSize(500)) {//滑动距离小于banner1的高度

                    // Alpha grows linearly over the first 500 scaled px. At half that distance,
                    // scale 0.5 gives alpha 127. Past 500 the title is fully opaque.
                    float scale = (float) overallYScroll / AutoUtils.getPercentHeightSize(500);
                    float alpha = (255 * scale);
                    layout_title.setBackgroundColor(Color.argb((int) alpha, 37, 155, 36));
                } else {
                    layout_title.setBackgroundColor(Color.argb(255, 37, 155, 36));
                }

            }
        });

    }

    /**
     * RecyclerView Item Divider
     */
    private void setItemDecoration() {
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Header views get only a 3 px bottom gap. Items get 3 px on every side, so two
                // neighbouring items are 6 px apart and the grid edge is 3 px.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (adapter.isHeaderView(pos)) {
                    outRect.set(0, 0, 0, 3);
                    return;
                }
                outRect.set(3, 3, 3, 3);
            }
        });
    }

    /**
     * 添加购物车
     *
     * @param goodsId   商品ID
     * @param sallerId  商家ID
     */
    private void addGoodsCart(int goodsId, int sallerId) {
        // Adds one unit of a good. The last synced cart list and the new good go to
        // presenter.getCartGood, the result is sent as a cart sync, and the response arrives in
        // handleGoodsCart.
        GoodBean good = new GoodBean();
        good.setId(goodsId);
        good.setSellerId(sallerId);
        good.setQty(1);
        good.setIsChoose(1);//将购物节点，点亮，表示正在购物
        // hasAdd is set before the request so that the response toasts once.
        hasAdd = true;
        mSellerId = sallerId;//购物商家与你定位商家的id同步
        presenter.getCartData(1, presenter.getCartGood(mGoodList, good));
    }

    /**
     * 处理购物车数据结果
     *
     * @param dataVo    data.
     */
    private void handleGoodsCart(BaseVo dataVo) {
        CartListVo cartListVo = (CartListVo) dataVo;
        // The cart list is replaced by the latest sync and used for the next add.
        mGoodList = cartListVo.goodsList;
        int mCartNum = 0;
        // Sums quantities for mSellerId only. Example: lines of qty 2 and 3 for seller 7 and qty 1
        // for seller 9, with mSellerId 7, post a count of 5. An empty list posts 0.
        for (CartListVo.GoodsListBean good : mGoodList) {
            if (mSellerId == good.sellerId) {
                mCartNum += good.qty;
            }
        }
        EventBus.getDefault().post(new CartNumEvent(mSellerId, mCartNum));
        // Only syncs started by addGoodsCart show the success toast, and the flag is cleared so
        // later syncs stay silent.
        if (hasAdd) {
            showToast("加入购物车成功");
            hasAdd = false;
        }
    }

    /**
     * 弹出切换分公司界面
     * @param id
     */
    private void showRefreshDialog(int id) {
        // Asks whether to switch to the branch found for the new position. Confirming stores that
        // id in branchId and reloads the screen; cancelling changes nothing.
        new AlertTipsDialog(_mActivity)
                .setContent("已定位到当前位置，是否切换到新定位的分公司")
                .setCancel("暂不", null)
                .setConfirm("切换", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        branchId = id;
                        onRefresh();
                    }
                })
                .show();
    }

    /**
     * 设置标题栏显示状态
     */
    private void setTitleState(boolean refresh) {
        // Skips the update while the title view is not bound.
        if (layout_title != null) {
            layout_title.setVisibility(refresh ? View.GONE : View.VISIBLE);
            // On refresh, the title is hidden and the scroll accumulator and alpha start again
            // from transparent, so the gradient matches the reset list.
            if (refresh) {
                overallYScroll = 0;
                layout_title.setBackgroundColor(Color.argb(0, 37, 155, 36));
            }
        }
    }

    /**
     * 获取首页下分类推荐商品
     *
     * @param cid
     * @param storeId
     * @param page      当前页
     */
    private void getIndexRecommend(int cid, int storeId, int page) {
        // The page size 12 must stay equal to the one used by CommonTools.getTotalPage in
        // handleRecommendInfo, or the page count will not match the data. Every caller passes -1
        // as storeId.
        presenter.getData("api/index/recommend", new ParamsMap()
                .put("cid", cid)
                .putWithoutEmpty("storeId", storeId)
                .put("page", page)
                .put("pagesize", 12)
                .get(), HomeRecommendVo.class);
    }

    /**
     * Variant that sends only coordinates, given as strings.
     */
    private void getIndexInfo(String longitude, String latitude) {
        presenter.getData("api/index/indexInfo",
                new ParamsMap()
                        .putWithoutEmpty("longitude", longitude)
                        .putWithoutEmpty("latitude", latitude)
                        .get(),
                HomeIndexVo.class);
    }

    /**
     * 获取首页信息
     */
    private void getIndexInfo() {
        ParamsMap paramsMap = new ParamsMap();
        // After a branch change the location fields are zero or null, and after a location choice
        // branchId is -1. Each value goes through putWithoutEmpty.
        paramsMap.putWithoutEmpty("companyId", branchId)
                .putWithoutEmpty("longitude", longitude)
                .putWithoutEmpty("latitude", latitude)
                .putWithoutEmpty("address", address)
                .putWithoutEmpty("parentName", parentName)
                .putWithoutEmpty("regionName", regionName);

        presenter.getData("api/index/indexInfo", paramsMap.get(), HomeIndexVo.class);
    }

    /**
     * 刷新首页分类信息
     *
     * @param bean
     */
    private void refreshCate(HomeIndexVo.CateBean bean) {
        // Resets paging for a new category. The pre-increment requests page 1, so the response
        // replaces the list. Until it arrives totalpage is 0, so a load-more request in between
        // only ends loading.
        page = 0;
        totalpage = 0;
        cateId = bean.id;
        getIndexRecommend(bean.id, -1, ++page);
    }

    /**
     * 处理首页商品推荐结果
     *
     * @param dataVo    data.
     */
    private void handleRecommendInfo(BaseVo dataVo) {
        HomeRecommendVo recommendVo = (HomeRecommendVo) dataVo;
        // Page 1 replaces the list and sets the page count. Later pages append.
        if (page == 1) {
            totalpage = CommonTools.getTotalPage(recommendVo.count, 12);
            // setNewData, not clear and add: it also lets load-more start again after a last page
            adapter.setNewData(recommendVo.list);
            mNestedRefreshLayout.refreshFinish();
            // An empty first page leaves scrollable unchanged, and the toast appears only after an
            // earlier non-empty load, i.e. on a category switch, not on the first load after a
            // refresh.
            if (recommendVo.count == 0) {
                if (scrollable) {
                    showToast("没有更多数据");
                }
            } else {
                if (scrollable) {
                    // Adapter position 1 is used when header views exist, otherwise 0. This
                    // happens only when an earlier load already set scrollable.
                    mRecyclerView.scrollToPosition(adapter.getHeaderLayoutCount() > 0 ? 1 : 0);
                }
                scrollable = true;
            }
        } else {
            // Later pages are appended, and the load-more footer is released for the next request.
            adapter.addData(recommendVo.list);
            adapter.loadMoreComplete();
        }
    }

    /**
     * 首页信息展示
     *
     * @param dataVo    data.
     */
    private void handleHomeInfo(BaseVo dataVo) {
        indexVo = (HomeIndexVo) dataVo;
        // The current company's id becomes the seller for cart counting. It is broadcast with
        // changeable false and stored under "branchid".
        mSellerId = indexVo.curCompanyInfo.id;

        EventBus.getDefault().post(new BranchChanged(mSellerId, false));
        PreferenceUtils.putPreference(_mActivity, "branchid",indexVo.curCompanyInfo.id);

        // Old header views are removed before new ones are added, so repeated refreshes do not
        // stack duplicate sections.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            adapter.notifyDataSetChanged();
        }

        tv_address_name.setText(indexVo.hasCompany?indexVo.deliveryAddress:"");
        // With no company the list is hidden and the empty layout is shown. That visibility also
        // blocks the search and QR clicks, and HomeClickEvent tells other listeners the same
        // state.
        if (!indexVo.hasCompany) {
            linearEmpty.setVisibility(View.VISIBLE);
            mNestedRefreshLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new HomeClickEvent(false));
        } else {
            EventBus.getDefault().post(new HomeClickEvent(true));
            linearEmpty.setVisibility(View.GONE);
            mNestedRefreshLayout.setVisibility(View.VISIBLE);
        }

        // Header order is banner, navigation, bottom ad grid, one view per image group, one per
        // goods group, then the category tabs. When ads is null no header is built and no
        // recommendations are requested.
        if (indexVo.ads != null) {
            if (indexVo.ads.app_index_banner != null && indexVo.ads.app_index_banner.size() > 0) {
                adapter.addHeaderView(getBannerView(indexVo.ads.app_index_banner));
            }
            adapter.addHeaderView(getNaviView());
            if (indexVo.ads.app_index_banner_bottom != null && indexVo.ads.app_index_banner_bottom.size() > 0) {
                adapter.addHeaderView(getAdsGroup(indexVo.ads.app_index_banner_bottom));
            }
            if (indexVo.ads.app_index_group_pic != null && indexVo.ads.app_index_group_pic.size() > 0) {
                for (HomeIndexVo.AdsBean.AppIndexGroupPicBean bean : indexVo.ads.app_index_group_pic) {
                    adapter.addHeaderView(getImageGroup(bean));
                }
            }
            if (indexVo.ads.app_index_group_goods != null && indexVo.ads.app_index_group_goods.size() > 0) {
                for (HomeIndexVo.AdsBean.AppIndexGroupGoodsBean bean : indexVo.ads.app_index_group_goods) {
                    adapter.addHeaderView(getGoodsGroup(bean));
                }
            }
            if (indexVo.cate != null && indexVo.cate.size() > 0) {
                adapter.addHeaderView(getIndicatorView(indexVo.cate));
                // The first category is loaded to match the tab that initIndicator selects, index
                // 0.
                refreshCate(indexVo.cate.get(0));
            }
        }
        // Ends the pull-refresh animation even when no category load follows.
        mNestedRefreshLayout.refreshFinish();
    }

    /**
     * 首页导航栏
     */
    private View getNaviView() {
        // The four tiles share one listener type that switches on the clicked view id.
        return getHelperView(mRecyclerView, R.layout.item_home_navi, new OnViewHelper() {
            @Override
            public void helper(ViewHelper holder) {
                holder.setOnClickListener(R.id.layout_new, new TabsClickListener());
                holder.setOnClickListener(R.id.layout_hot, new TabsClickListener());
                holder.setOnClickListener(R.id.layout_buy, new TabsClickListener());
                holder.setOnClickListener(R.id.layout_cate, new TabsClickListener());

            }
        });
    }

    /**
     * The first three tiles open HomeChannelActivity with a channel type. The category tile posts
     * TabChanged(1, true) instead of opening a screen.
     */
    class TabsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_new:
                    startActivity(HomeChannelActivity.getIntent(_mActivity, HomeChannelActivity.TYPE_NEW_RECOMMEND));
                    break;
                case R.id.layout_hot:
                    startActivity(HomeChannelActivity.getIntent(_mActivity, HomeChannelActivity.TYPE_HOT_GOODS));
                    break;
                case R.id.layout_buy:
                    startActivity(HomeChannelActivity.getIntent(_mActivity, HomeChannelActivity.TYPE_STORE_BUY));
                    break;
                case R.id.layout_cate:
                    EventBus.getDefault().post(new TabChanged(1, true));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * get Banner View
     *
     * @param app_index_banner banner图
     * @return
     */
    private View getBannerView(List<HomeIndexVo.AdsBean.AppIndexBannerBean> app_index_banner) {
        return getInflateView(mRecyclerView, R.layout.item_home_index_banner, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ConvenientBanner convenientBanner = view.findViewById(R.id.mConvenientBanner);
                // The banner is configured inside the inflate callback because the
                // ConvenientBanner only exists once the header layout is inflated.
                setHomeIndexConvenientBanner(convenientBanner, app_index_banner);
            }
        });
    }

    private View getIndicatorView(List<HomeIndexVo.CateBean> list) {
        return getHelperView(mRecyclerView, R.layout.item_indicator, new OnViewHelper() {
            @Override
            public void helper(ViewHelper holder) {
                // Starts with tab 0 selected, matching the refreshCate call for the first category
                // in handleHomeInfo.
                initIndicator(holder.getView(R.id.mIndicator), list, 0);
            }
        });
    }

    private View getImageGroup(final HomeIndexVo.AdsBean.AppIndexGroupPicBean bean) {
        return getHelperView(mRecyclerView, R.layout.item_home_image_group, new OnViewHelper() {
            @Override
            public void helper(ViewHelper holder) {
                holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.titleImg, R.drawable.ic_placeholder_2);
                // The first picture fills the centre slot, and the rest go into the container row.
                // Example: with 4 pictures, picture 0 is centred and pictures 1 to 3 are added to
                // the row, with picture 3 marked as last.
                if (bean.pics != null && bean.pics.size() > 0) {
                    holder.setImageManager(_mActivity, R.id.iv_image_group_center, bean.pics.get(0).img, R.drawable.ic_placeholder_2);
                    holder.setOnClickListener(R.id.iv_image_group_center,
                            new AdsClickListener(bean.pics.get(0).type, bean.pics.get(0).target, bean.pics.get(0).sellerId));
                    LinearLayout parent = holder.getView(R.id.layout_image_group_container);
                    // The row is cleared first so binding again does not duplicate the child
                    // images.
                    parent.removeAllViews();
                    for (int i = 1; i < bean.pics.size(); i++) {
                        addImageGroupChild(parent, bean.pics.get(i).img, i == bean.pics.size() - 1, bean.pics.get(i).type, bean.pics.get(i).target, bean.pics.get(i).sellerId);
                    }
                }
            }
        });
    }

    private View getGoodsGroup(final HomeIndexVo.AdsBean.AppIndexGroupGoodsBean bean) {
        return getHelperView(mRecyclerView, R.layout.item_home_goods_group, new OnViewHelper() {
            @Override
            public void helper(ViewHelper holder) {
                if (bean.top != null) {
                    holder.setImageManager(_mActivity, R.id.iv_goods_group_top, bean.top.img, R.drawable.ic_placeholder_2);
                    holder.setOnClickListener(R.id.iv_goods_group_top,
                            new AdsClickListener(bean.top.type, bean.top.target, bean.top.sellerId));
                }
                if (bean.pro != null && bean.pro.size() > 0) {
                    LinearLayout layout_goods_group_line_1 = holder.getView(R.id.layout_goods_group_line_1);
                    layout_goods_group_line_1.setVisibility(View.VISIBLE);
                    LinearLayout layout_goods_group_line_2 = holder.getView(R.id.layout_goods_group_line_2);
                    if (bean.pro.size() > 3) {
                        layout_goods_group_line_2.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < (bean.pro.size() > 6 ? 6 : bean.pro.size()); i++) {
                        HomeIndexVo.AdsBean.AppIndexGroupGoodsBean.ProBean proBean = bean.pro.get(i);
                        addGoodsGroupChild(i < 3 ? layout_goods_group_line_1 : layout_goods_group_line_2,
                                proBean);
                    }
                }
            }
        });
    }

    /**
     * 添加商品组中的单个商品
     * @param parent
     * @param proBean
     */
    private void addGoodsGroupChild(final LinearLayout parent,
                                    final HomeIndexVo.AdsBean.AppIndexGroupGoodsBean.ProBean proBean) {
        View view = View.inflate(_mActivity, R.layout.item_goods_list, null);
        // Each card is 246 px wide, with height following its content. The params are set before
        // AutoUtils.auto runs on the view at the end.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(246, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        ImageManager.load(_mActivity, view.findViewById(R.id.iv_image), proBean.img, R.drawable.ic_placeholder_1);
        ((TextView) view.findViewById(R.id.tv_name)).setText(proBean.name);
        ((TextView) view.findViewById(R.id.tv_new_price)).setText(String.format("￥%1$s", proBean.salePrice));
        ((TextView) view.findViewById(R.id.tv_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) view.findViewById(R.id.tv_old_price)).setText(String.format("￥%1$s", proBean.marketPrice));
        // A tap on the card is routed as a "PRODUCT" ad, so it shares onAdsClick's navigation to
        // the detail page.
        view.setOnClickListener(new AdsClickListener("PRODUCT", String.valueOf(proBean.pid), String.valueOf(proBean.sellerId)));
        // The add button carries the stock read when the card is built, and GoodsClickListener
        // refuses the add when it is 0 or less.
        view.findViewById(R.id.iv_add_cart).setOnClickListener(new GoodsClickListener(proBean.pid, proBean.sellerId, proBean.stockQty));

        // The sold-out overlay is shown when stock is 0 or below.
        view.findViewById(R.id.iv_image_sellout).setVisibility(proBean.stockQty > 0 ? View.GONE : View.VISIBLE);
        AutoUtils.auto(view);
        parent.addView(view);
    }

    /**
     * No ViewPager is attached. FragmentContainerHelper only moves the indicator, through
     * handlePageSelected calls made here and on each title click.
     */
    private void initIndicator(MagicIndicator indicator, final List<HomeIndexVo.CateBean> list, int position) {
        CommonNavigator subtitleNavigator = new CommonNavigator(_mActivity);
        final FragmentContainerHelper containerHelper = new FragmentContainerHelper(indicator);
        subtitleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(list.get(index).name);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
                simplePagerTitleView.setPadding(AutoUtils.getPercentWidthSize(30), 0, AutoUtils.getPercentWidthSize(30), 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(_mActivity, R.color.textSuper));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(_mActivity, R.color.colorRed));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the indicator to the tab and reloads recommendations for
                        // that category from page 1.
                        containerHelper.handlePageSelected(index);
                        refreshCate(list.get(index));
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(_mActivity, R.color.colorRed));
                return linePagerIndicator;
            }
        });

        // The navigator is set before the initial selection so that selection is applied to the
        // built titles.
        indicator.setNavigator(subtitleNavigator);
        containerHelper.handlePageSelected(position);
    }

    private void addImageGroupChild(final LinearLayout parent,
                                    String url,
                                    boolean last,
                                    final String type,
                                    final String target,
                                    final String sellerId) {
        ImageView view = new ImageView(_mActivity);
        // Each image is 215 px square with a 5 px gap to its right, except the last one, which has
        // none so the row ends flush.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(215, 215);
        params.rightMargin = last ? 0 : 5;
        view.setClickable(true);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setOnClickListener(new AdsClickListener(type, target, sellerId));
        ImageManager.load(_mActivity, view, url, R.drawable.ic_placeholder_1);
        AutoUtils.auto(view);
        parent.addView(view);
    }


    /**
     * Carries an ad's type, target and seller and forwards them to onAdsClick. The two-argument
     * constructor leaves sellerId null, and onAdsClick then falls back to seller 0 for products.
     */
    class AdsClickListener implements View.OnClickListener {
        private String type;
        private String target;
        private String sellerId;

        public AdsClickListener(String type, String target) {
            this.type = type;
            this.target = target;
        }

        public AdsClickListener(String type, String target, String sellerId) {
            this.type = type;
            this.target = target;
            this.sellerId = sellerId;
        }

        @Override
        public void onClick(View v) {
            onAdsClick(type, target,sellerId);
        }
    }

    private View getAdsGroup(List<HomeIndexVo.AdsBean.AppIndexBannerBottomBean> list) {
        return getHelperView(mRecyclerView, R.layout.item_home_index_ad_group, new OnViewHelper() {
            @Override
            public void helper(ViewHelper holder) {
                setHomeIndexAdsGroup(holder, list);
            }
        });
    }


    /**
     * 设置广告图
     *
     * @param holder
     * @param list
     */
    private void setHomeIndexAdsGroup(ViewHelper holder, List<HomeIndexVo.AdsBean.AppIndexBannerBottomBean> list) {
        // The bottom row is visible only with more than three ads.
        holder.setVisible(R.id.layout_ads_bottom, list.size() > 3);
        // Up to six ads map by index to fixed slots: 0 to 2 fill the top row left to right and 3
        // to 5 the bottom row. Left slots use placeholder 2 and the other slots placeholder 1.
        for (int i = 0; i < (list.size() > 6 ? 6 : list.size()); i++) {
            final HomeIndexVo.AdsBean.AppIndexBannerBottomBean item = list.get(i);
            switch (i) {
                case 0:
                    holder.setImageManager(_mActivity, R.id.iv_ads_top_left, item.img, R.drawable.ic_placeholder_2);
                    holder.setOnClickListener(R.id.iv_ads_top_left,
                            new AdsClickListener(item.type, item.target, item.sellerId));
                    break;
                case 1:
                    holder.setImageManager(_mActivity, R.id.iv_ads_top_center, item.img, R.drawable.ic_placeholder_1);
                    holder.setOnClickListener(R.id.iv_ads_top_center,
                            new AdsClickListener(item.type, item.target, item.sellerId));
                    break;
                case 2:
                    holder.setImageManager(_mActivity, R.id.iv_ads_top_right, item.img, R.drawable.ic_placeholder_1);
                    holder.setOnClickListener(R.id.iv_ads_top_right,
                            new AdsClickListener(item.type, item.target, item.sellerId));
                    break;
                case 3:
                    holder.setImageManager(_mActivity, R.id.iv_ads_bottom_left, item.img, R.drawable.ic_placeholder_2);
                    holder.setOnClickListener(R.id.iv_ads_bottom_left,
                            new AdsClickListener(item.type, item.target, item.sellerId));
                    break;
                case 4:
                    holder.setImageManager(_mActivity, R.id.iv_ads_bottom_center, item.img, R.drawable.ic_placeholder_1);
                    holder.setOnClickListener(R.id.iv_ads_bottom_center,
                            new AdsClickListener(item.type, item.target, item.sellerId));
                    break;
                case 5:
                    holder.setImageManager(_mActivity, R.id.iv_ads_bottom_right, item.img, R.drawable.ic_placeholder_1);
                    holder.setOnClickListener(R.id.iv_ads_bottom_right,
                            new AdsClickListener(item.type, item.target, item.sellerId));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 展示首页 Banner 信息
     *
     * @param mConvenientBanner banner组件
     * @param list              banner数据
     */
    private void setHomeIndexConvenientBanner(ConvenientBanner mConvenientBanner, final List<HomeIndexVo.AdsBean.AppIndexBannerBean> list) {
        // Each page holder inflates its own ImageView in createView and loads the page's image
        // into it in UpdateUI.
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new Holder<HomeIndexVo.AdsBean.AppIndexBannerBean>() {
                    ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = (ImageView) LayoutInflater.from(_mActivity).inflate(R.layout.item_banner_image, null);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, HomeIndexVo.AdsBean.AppIndexBannerBean data) {
                        ImageManager.load(_mActivity, imageView, data.img, R.drawable.ic_placeholder_2);
                    }
                };
            }
        }, list).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position indexes the same list passed to setPages, and its ad is
                // routed through onAdsClick.
                HomeIndexVo.AdsBean.AppIndexBannerBean bean = list.get(position);
                onAdsClick(bean.type, bean.target, bean.sellerId);
            }
        }).startTurning(5000);
    }

    private void showAddress() {
        // The dialog is built once and reused. It cannot be dismissed by cancelling, and its
        // window is full width and 1000 px high.
        if (addressDialog == null) {
            addressDialog = new MaterialDialog.Builder(_mActivity)
                    .customView(R.layout.dialog_address, false)
                    .cancelable(false)
                    .build();
            Window window = addressDialog.getWindow();
            window.setWindowAnimations(R.style.TransDialogAnim);
            window.setGravity(Gravity.CENTER);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, 1000);
            window.setBackgroundDrawableResource(R.color.translate);
            ButterKnife.findById(addressDialog, R.id.btn_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same request code 10000 as addressClick, so onActivityResult
                    // handles both the same way.
                    startActivityForResult(new Intent(_mActivity, SelectAddressActivity.class), 10000);
                }
            });
        }
        addressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10000 carrying data is used. Missing coordinates
        // default to 0, branchId is reset to -1 so the location drives the request, and the screen
        // is reloaded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000 && data != null) {
                branchId = -1;

                longitude = data.getDoubleExtra("longitude", 0);
                latitude = data.getDoubleExtra("latitude", 0);
                address = data.getStringExtra("address");
                parentName = data.getStringExtra("parentName");
                regionName = data.getStringExtra("regionName");

                onRefresh();
            }
        }
    }

    /**
     * Routes an ad by its type, and ads with an empty type or target are ignored. CATE opens a
     * goods list for the target category; STORE parses the target as a shop id, and a non-numeric
     * target opens nothing. PRODUCT opens the detail page, using seller 0 when sellerId is null or
     * non-numeric, as with the two-argument AdsClickListener. URL opens the target in a web view,
     * and unknown types are ignored.
     */
    private void onAdsClick(String type, String target, String sellerId) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(target)) {
            return;
        }
        switch (type) {
            case "CATE":
                startActivity(GoodListActivity.goIntent(_mActivity, null, target, null, 0));
                break;
            case "STORE":
                try {
                    int id = Integer.parseInt(target);
                    startActivity(ShopActivity.goIntent(_mActivity, id));
                } catch (Exception e) {
                }
                break;
            case "PRODUCT":
                try {
                    startActivity(GoodDetailActivity.goIntent(_mActivity, target, Integer.parseInt(sellerId), null, false));
                } catch (Exception e) {
                    startActivity(GoodDetailActivity.goIntent(_mActivity, target, 0, null, false));
                }
                break;
            case "URL":
                startActivity(WebViewActivity.getIntent(_mActivity, target, "", true));
                break;
            default:
                break;
        }
    }

    /**
     * 商品---->添加购物车点击事件
     */
    class GoodsClickListener implements View.OnClickListener {
        public int goodsId;
        public int sallerId;
        public int itemQty;
        private int sign;

        public GoodsClickListener(int goodsId, int sallerId, int itemQty) {
            this.goodsId = goodsId;
            this.sallerId = sallerId;
            this.itemQty = itemQty;
            sign = 1;
        }

        @Override
        public void onClick(View v) {
            switch (sign) {
                case 1:
                    // itemQty is the stock read when the card was built. At 0 or below a no-stock
                    // toast is shown instead of adding.
                    if (itemQty > 0) {
                        addGoodsCart(goodsId, sallerId);
                    } else {
                        showToast("该商品无库存");
                    }
                    break;
            }
        }
    }
}
