/*
 * Builds the home screen as one scrolling list. A refresh requests the index, and handleHomeInfo
 * turns the response into a chain of vlayout sub-adapters (banner, ad grid, image groups, goods
 * groups, category tabs and a recommendation grid) set on a single DelegateAdapter. When
 * categories exist, the first category's recommendations are requested at once, and both responses
 * return through showContentView, which routes them by request path. Recommendation paging is
 * shared state: page, totalpage and cateIndex are advanced by onLoadmore, reset by refreshCate and
 * by each index response, and checked in handleRecommendInfo to close load-more. A scroll listener
 * fades in the title bar, and a branch-change event reloads everything.
 */
package com.privania.user.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.basic.bean.event.BranchChanged;
import com.privania.user.cate.view.SearchActivity;
import com.privania.user.cate.view.SelectAddressActivity;
import com.privania.user.home.adapter.CommonHomeAdapter;
import com.privania.user.home.adapter.HomeRecommendAdapter;
import com.privania.user.home.vo.HomeIndexVo;
import com.privania.user.home.vo.HomeRecommendVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.LinkedList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own refresh and load-more listener, so pull gestures arrive in
 * onRefresh(RefreshLayout) and onLoadmore below.
 */
public class HomeRefreshFragment extends WrapperMvpFragment<MvpBasePresenter> implements OnRefreshLoadmoreListener {

    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.layout_title)
    LinearLayout layout_title;
    @BindView(R.id.tv_address_name)
    TextView tv_address_name;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Set when a first recommendation page comes back empty. The next first page that has items
     * then scrolls the list to the start of the recommendation grid. Cleared on every full
     * refresh.
     */
    boolean isScroll;
    DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters in display order. They are rebuilt from scratch on every index response and
     * handed to delegateAdapter at the end of handleHomeInfo. Their item counts, summed before the
     * recommend adapter is added, give that adapter's starting position.
     */
    List<DelegateAdapter.Adapter> adapters;
    VirtualLayoutManager layoutManager;
    /**
     * True while the banner has pages attached. It stops setPages and startTurning from running on
     * every rebind, and is reset when a ConvenientBanner view is recycled or new index data comes.
     */
    private boolean layoutAble;
    /**
     * Last index response. Bind callbacks and onLoadmore read it, so it must be set before any of
     * them run.
     */
    HomeIndexVo indexVo;
    /**
     * Index into indexVo.cate of the selected tab. onLoadmore uses it to pick the category id, and
     * initIndicator uses it to reselect the tab on rebind.
     */
    int cateIndex;
    /**
     * Number of the last requested recommendation page. Requests pass page++ starting from 0, so
     * after the first request it holds 1, which is why handleRecommendInfo treats page == 1 as the
     * first page. Load-more then sends 2, 3 and so on.
     */
    int page;
    /**
     * Page count derived from the first page's count with page size 12. It is compared with page
     * to stop load-more.
     */
    int totalpage;
    /**
     * Running sum of vertical scroll (dy). It drives the title background alpha.
     */
    private int overallYScroll = 0;

    public static HomeRefreshFragment newInstance() {
        return new HomeRefreshFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both pull-to-refresh and load-more callbacks come to this fragment.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(this);

        layoutManager = new VirtualLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        // A private pool that keeps at most one spare view for types 0 and 1. The banner and
        // category-tab adapters return those types from getItemViewType, so only one spare of each
        // of these views is held.
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed over every scroll event, so the value follows the total vertical
                // offset rather than the last step.
                overallYScroll += dy;
                if (overallYScroll <= 0) {//设置标题的背景颜色
                    layout_title.setBackgroundColor(Color.argb(0, 37, 155, 36));
                } else if (overallYScroll > 0 && overallYScroll <= AutoUtils.getPercentHeightSize(500)) {//滑动发生时，开始显示标题，并且随着滑动距离渐渐变得不透明
                    // Example: if getPercentHeightSize(500) gives 1000 px and the list is 250 px
                    // down, scale is 0.25 and alpha is 255 * 0.25 = 63.75, which the cast turns
                    // into 63.
                    float scale = (float) overallYScroll / AutoUtils.getPercentHeightSize(500);
                    float alpha = 255 * scale;
                    layout_title.setBackgroundColor(Color.argb((int) alpha, 37, 155, 36));
                } else {
                    layout_title.setBackgroundColor(Color.argb(255, 37, 155, 36));
                }
            }
        });

        // Created here, so handleHomeInfo, which clears and refills it, must only run after
        // initView.
        adapters = new LinkedList<>();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The first load takes the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Responses are told apart by a substring of the request path. Any other path is ignored.
        if (url.contains("api/index/indexInfo")) {
            handleHomeInfo(dataVo);
        } else if (url.contains("api/index/recommend")) {
            handleRecommendInfo(dataVo);
        }
    }

    /**
     * Routes taps by view id. The address row opens address selection, and both the search icon
     * and the search text open search. An id without a case does nothing.
     */
    @OnClick({2131755608, 2131755610, 2131755611, 2131755612})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_address:
                startActivity(new Intent(_mActivity, SelectAddressActivity.class));
                break;
            case R.id.iv_search:
            case R.id.tv_search:
                startActivity(new Intent(_mActivity, SearchActivity.class));
                break;
        }
    }

    private void handleRecommendInfo(BaseVo dataVo) {
        HomeRecommendVo recommendVo = (HomeRecommendVo) dataVo;
        // page is 1 only for the first response after a category load or refresh, because requests
        // pass page++ starting from 0.
        if (page == 1) {
            // The page size 12 matches the pagesize sent in getIndexRecommend.
            totalpage = CommonTools.getTotalPage(recommendVo.count, 12);
            if (recommendVo.count > 0) {
                homeRecommendAdapter.setList(recommendVo.list);
                // Jumps back to the grid's start only after an earlier empty first page has set
                // isScroll.
                if (isScroll)
                    mRecyclerView.scrollToPosition(homeRecommendAdapter.getOffset());
            } else {
                // An empty first page clears the grid and marks the next non-empty first page to
                // be scrolled into view.
                homeRecommendAdapter.setList(null);
                isScroll = true;
                showToast("没有更多数据");
            }
        } else {
            // Later pages are appended, so the grid grows with each load-more.
            homeRecommendAdapter.addList(recommendVo.list);
        }

        // Closes the load-more spinner only when one is running, since first-page loads also come
        // through here.
        if (mSmartRefreshLayout.isLoading()) mSmartRefreshLayout.finishLoadmore();

        // Example: if getTotalPage gives 3, responses arrive with page 1, then 2, then 3, and at 3
        // load-more is marked finished.
        if (page == totalpage) {
            mSmartRefreshLayout.setLoadmoreFinished(true);
        }
    }

    /**
     * Created in handleHomeInfo when the response has categories. Every recommendation response
     * writes into it.
     */
    HomeRecommendAdapter homeRecommendAdapter;

    /**
     * Sums the item counts of the adapters added so far. It is called just before the recommend
     * adapter is appended, so the sum is the list position where the grid begins. For example, a
     * banner of 1, an ad group of 1 and a title of 1 give 3.
     */
    private int getRecomendPosition() {
        int position = 0;
        for (DelegateAdapter.Adapter adapter : adapters) {
            position += adapter.getItemCount();
        }
        return position;
    }

    /**
     * Used for the initial load and for branch changes. Like the RefreshLayout callback, it clears
     * the load-more finished flag.
     */
    public void onRefresh() {
        isScroll = false;
        mSmartRefreshLayout.setLoadmoreFinished(false);
        getIndexInfo(null, null);
    }

    private void handleHomeInfo(BaseVo dataVo) {
        // Cleared first so that a repeat response rebuilds the list instead of appending to it.
        adapters.clear();
        // A new index response brings a new banner list, so its pages are set again on bind.
        layoutAble = false;
        indexVo = (HomeIndexVo) dataVo;

        tv_address_name.setText(indexVo.curCompanyInfo.name);

        // Every section below, including the category tabs and recommendations, is built only when
        // ads is non-null. Otherwise an empty adapter list is set.
        if (indexVo.ads != null) {
            SingleLayoutHelper singleLayoutHelper;
            if (indexVo.ads.app_index_banner != null && indexVo.ads.app_index_banner.size() > 0) {
                singleLayoutHelper = new SingleLayoutHelper();
                singleLayoutHelper.setMarginBottom(AutoUtils.getPercentHeightSize(25));
                adapters.add(new CommonHomeAdapter(singleLayoutHelper, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(500)), R.layout.item_home_index_banner, 1) {
                    @Override
                    public void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                        // Pages are attached only once per layoutAble cycle; see
                        // setHomeIndexConvenientBanner.
                        ConvenientBanner mConvenientBanner = holder.getView(R.id.mConvenientBanner);
                        setHomeIndexConvenientBanner(mConvenientBanner, indexVo.ads.app_index_banner);
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // Type 0 matches the first pool limit set in initView.
                        return 0;
                    }

                    @Override
                    public void onViewRecycled(BaseRecyclerHolder holder) {
                        // Recycling the banner clears the flag, so its pages are set again when it
                        // is next bound.
                        if (holder.itemView instanceof ConvenientBanner)
                            layoutAble = false;
                    }
                });
            }
            if (indexVo.ads.app_index_banner_bottom != null && indexVo.ads.app_index_banner_bottom.size() > 0) {
                singleLayoutHelper = new SingleLayoutHelper();
                singleLayoutHelper.setMarginBottom(AutoUtils.getPercentHeightSize(25));
                // Height doubles from 240 to 480 when there are more than three ads, matching the
                // bottom row that setHomeIndexAdsGroup shows in that case.
                adapters.add(new CommonHomeAdapter(singleLayoutHelper, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(indexVo.ads.app_index_banner_bottom.size() > 3 ? 480 : 240)), R.layout.item_home_index_ad_group, 1) {
                    @Override
                    protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                        setHomeIndexAdsGroup(holder, indexVo.ads.app_index_banner_bottom);
                    }
                });
            }
            if (indexVo.ads.app_index_group_pic != null && indexVo.ads.app_index_group_pic.size() > 0) {
                // Each group adds a title image, then a large first picture, then a row holding
                // the rest.
                for (HomeIndexVo.AdsBean.AppIndexGroupPicBean bean : indexVo.ads.app_index_group_pic) {
                    //标题图片
                    adapters.add(new CommonHomeAdapter(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(100)), R.layout.item_home_index_image_group_title, 1) {
                        @Override
                        protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                            holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.titleImg);
                        }
                    });
                    //图片集
                    if (bean.pics != null && bean.pics.size() > 0) {
                        //大图
                        adapters.add(new CommonHomeAdapter(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(330)), R.layout.item_home_index_image_group_title, 1) {
                            @Override
                            protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                // The first picture is the large one, and the row below starts
                                // from index 1.
                                holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.pics.get(0).img);
                            }
                        });
                        //小图
                        if (bean.pics.size() > 1) {
                            singleLayoutHelper = new SingleLayoutHelper();
                            singleLayoutHelper.setPaddingTop(AutoUtils.getPercentHeightSize(5));
                            singleLayoutHelper.setPaddingBottom(AutoUtils.getPercentHeightSize(5));
                            singleLayoutHelper.setBgColor(ContextCompat.getColor(_mActivity, R.color.colorFore));
                            singleLayoutHelper.setMarginBottom(AutoUtils.getPercentHeightSize(25));
                            adapters.add(new CommonHomeAdapter(singleLayoutHelper, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(215)), R.layout.item_home_index_image_group_container, 1) {
                                @Override
                                protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                    LinearLayout layout_image_group_container = holder.getView(R.id.layout_image_group_container);
                                    // Cleared on every bind so that rebinding the same holder does
                                    // not stack duplicate images.
                                    layout_image_group_container.removeAllViews();
                                    // Example: with four pics, children are made for indices 1, 2
                                    // and 3, and only index 3 is flagged last.
                                    for (int i = 1; i < bean.pics.size(); i++) {
                                        boolean last = false;
                                        if (i == bean.pics.size() - 1) {
                                            last = true;
                                        }
                                        addImageGroupChild(layout_image_group_container, bean.pics.get(i).img, last);
                                    }
                                }
                            });
                        }

                    }
                }
            } //组合商品
            if (indexVo.ads.app_index_group_goods != null && indexVo.ads.app_index_group_goods.size() > 0) {
                // Each goods group adds an optional top image and a three-column product grid.
                for (HomeIndexVo.AdsBean.AppIndexGroupGoodsBean bean : indexVo.ads.app_index_group_goods) {
                    //标题图片
                    if (bean.top != null) {
                        adapters.add(new CommonHomeAdapter(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(195)), R.layout.item_home_index_image_group_title, 1) {
                            @Override
                            protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.top.img);
                            }
                        });
                    }
                    //商品组合
                    if (bean.pro != null && bean.pro.size() > 0) {
                        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3, 6, AutoUtils.getPercentHeightSize(5), AutoUtils.getPercentHeightSize(5));
                        // Auto-expand is off, so a short last row keeps column width instead of
                        // stretching.
                        gridLayoutHelper.setAutoExpand(false);
                        gridLayoutHelper.setMarginTop(AutoUtils.getPercentHeightSize(5));
                        gridLayoutHelper.setPaddingBottom(AutoUtils.getPercentHeightSize(25));
                        // The item count is the product list size, so position indexes bean.pro
                        // directly.
                        adapters.add(new CommonHomeAdapter(gridLayoutHelper, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), R.layout.item_goods_list, bean.pro.size()) {
                            @Override
                            protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                HomeIndexVo.AdsBean.AppIndexGroupGoodsBean.ProBean proBean = bean.pro.get(position);
                                holder.setImageManager(_mActivity, R.id.iv_image, proBean.img);
                                holder.setText(R.id.tv_name, proBean.name);
                                holder.setText(R.id.tv_new_price, proBean.salePrice);
                                holder.setDeleteText(R.id.tv_old_price, proBean.marketPrice);
                            }
                        });
                    }
                }
            } //商品分类
            if (indexVo.cate != null && indexVo.cate.size() > 0) {

                // The category tab strip is one item placed just above the recommendation grid.
                adapters.add(new CommonHomeAdapter(new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(80)), R.layout.item_indicator, 1) {
                    @Override
                    protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                        MagicIndicator indicator = holder.getView(R.id.mIndicator);
                        // Passing cateIndex reselects the current tab when the strip is rebound.
                        initIndicator(indicator, indexVo.cate, cateIndex);
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // Type 1 matches the second pool limit in initView.
                        return 1;
                    }
                });

                final GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
                gridLayoutHelper.setAutoExpand(false);
                gridLayoutHelper.setGap(AutoUtils.getPercentHeightSize(5));
                gridLayoutHelper.setMarginTop(AutoUtils.getPercentHeightSize(5));
                gridLayoutHelper.setMarginBottom(AutoUtils.getPercentHeightSize(50));
                // The offset is computed before this adapter is added, so it counts only the
                // sections above it.
                homeRecommendAdapter = new HomeRecommendAdapter(gridLayoutHelper, getRecomendPosition());
                adapters.add(homeRecommendAdapter);
                mSmartRefreshLayout.setEnableLoadmore(true);
                // Always loads the first category, so its tab is the selected one and paging
                // starts again from page 0, as in refreshCate.
                cateIndex = 0;
                page = 0;
                getIndexRecommend(indexVo.cate.get(0).id, -1, page++);
            } else {
                // With no categories there is nothing to page, so load-more is closed.
                mSmartRefreshLayout.setLoadmoreFinished(true);
            }
        }
        // The whole list is swapped in one call after every section is built, and only then is the
        // refresh spinner closed.
        delegateAdapter.setAdapters(adapters);
        mSmartRefreshLayout.finishRefresh(true);
    }

    /**
     * Every caller passes -1 for storeId. The page size 12 must stay in step with the 12 used in
     * handleRecommendInfo.
     */
    private void getIndexRecommend(int cid, int storeId, int page) {
        presenter.getData("api/index/recommend", new ParamsMap().put("cid", cid)
                .putWithoutEmpty("storeId", storeId)
                .put("page", page)
                .put("pagesize", 12)
                .get(), HomeRecommendVo.class);
    }


    /**
     * Builds a new navigator on every bind. The container helper moves the tab highlight, and
     * position restores the selection after a rebind.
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
                        // cateIndex is stored before refreshCate so that later load-more calls use
                        // the tapped category.
                        containerHelper.handlePageSelected(index);
                        cateIndex = index;
                        refreshCate(list.get(index));

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(_mActivity, R.color.colorRed));
                return indicator;
            }
        });
        indicator.setNavigator(subtitleNavigator);
        // Selects the tab without going through the click listener, so binding does not send a
        // request.
        containerHelper.handlePageSelected(position);
    }

    private void refreshCate(HomeIndexVo.CateBean cateBean) {
        // Sends page 0 and leaves page at 1, so the response takes the first-page branch and
        // replaces the grid.
        page = 0;
        mSmartRefreshLayout.setLoadmoreFinished(false);
        getIndexRecommend(cateBean.id, -1, page++);
    }

    /**
     * Adds one 215 by 215 image with a right margin of 5, or 0 on the last child, and passes it to
     * AutoUtils.auto before adding it.
     */
    private void addImageGroupChild(LinearLayout layout_image_group_container, String url, boolean last) {
        ImageView iv_group_image = new ImageView(_mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(215, 215);
        layoutParams.rightMargin = last ? 0 : 5;
        iv_group_image.setClickable(true);
        iv_group_image.setLayoutParams(layoutParams);
        iv_group_image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageManager.load(_mActivity, iv_group_image, url, R.drawable.ic_placeholder_1);
        AutoUtils.auto(iv_group_image);
        layout_image_group_container.addView(iv_group_image);
    }

    /**
     * 设置首页导航广告位
     *
     * @param helper
     */
    private void setHomeIndexAdsGroup(BaseRecyclerHolder helper, List<HomeIndexVo.AdsBean.AppIndexBannerBottomBean> app_index_banner_bottom) {
        // The bottom row is shown only when there are more than three ads, and at most six are
        // placed. Example: five ads show both rows, fill the top three slots and the bottom left
        // and center slots, and leave bottom right untouched.
        helper.setVisible(R.id.layout_ads_bottom, app_index_banner_bottom.size() > 3);
        for (int i = 0; i < (app_index_banner_bottom.size() > 6 ? 6 : app_index_banner_bottom.size()); i++) {
            switch (i) {
                case 0:
                    helper.setImageManager(_mActivity, R.id.iv_ads_top_left, app_index_banner_bottom.get(i).img, R.drawable.ic_placeholder_2);
                    break;
                case 1:
                    helper.setImageManager(_mActivity, R.id.iv_ads_top_center, app_index_banner_bottom.get(i).img, R.drawable.ic_placeholder_1);
                    break;
                case 2:
                    helper.setImageManager(_mActivity, R.id.iv_ads_top_right, app_index_banner_bottom.get(i).img, R.drawable.ic_placeholder_1);
                    break;
                case 3:
                    helper.setImageManager(_mActivity, R.id.iv_ads_bottom_left, app_index_banner_bottom.get(i).img, R.drawable.ic_placeholder_2);
                    break;
                case 4:
                    helper.setImageManager(_mActivity, R.id.iv_ads_bottom_center, app_index_banner_bottom.get(i).img, R.drawable.ic_placeholder_1);
                    break;
                case 5:
                    helper.setImageManager(_mActivity, R.id.iv_ads_bottom_right, app_index_banner_bottom.get(i).img, R.drawable.ic_placeholder_1);
                    break;
            }
        }
    }

    /**
     * Both shown callers pass null for the coordinates.
     */
    private void getIndexInfo(String longitude, String latitude) {
        presenter.getData("api/index/indexInfo", new ParamsMap().putWithoutEmpty("longitude", longitude)
                .putWithoutEmpty("latitude", latitude)
                .get(), HomeIndexVo.class);
    }

    private void setHomeIndexConvenientBanner(ConvenientBanner mConvenientBanner, final List<HomeIndexVo.AdsBean.AppIndexBannerBean> list) {
        // Runs only while layoutAble is false, so rebinding keeps the running banner instead of
        // resetting its pages and timer.
        if (!layoutAble) {
            mConvenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder() {
                    return new Holder<HomeIndexVo.AdsBean.AppIndexBannerBean>() {
                        ImageView imageView;

                        @Override
                        public View createView(Context context) {
                            // Each holder keeps the view it created so that UpdateUI can load the
                            // image into it.
                            imageView = (ImageView) LayoutInflater.from(_mActivity).inflate(R.layout.item_banner_image, null);
                            return imageView;
                        }

                        @Override
                        public void UpdateUI(Context context, int position, HomeIndexVo.AdsBean.AppIndexBannerBean data) {
                            ImageManager.load(_mActivity, imageView, data.img);
                        }
                    };
                }
            }, list)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            HomeIndexVo.AdsBean.AppIndexBannerBean bean = list.get(position);
                            // type: PRODUCT, CATE, STORE or URL
                            showToast("bean.type --> " + bean.type + " --  " + bean.target);
                            if (!TextUtils.isEmpty(bean.type) && !TextUtils.isEmpty(bean.target)) {
                                switch (bean.type) {
                                    case "URL":
                                        break;
                                    case "PRODUCT":
                                        break;
                                    case "CATE":
                                        break;
                                    case "STORE":
                                        break;
                                }
                            }
                        }
                    }).startTurning(5000);
            // Set only after setPages and startTurning, with a 5000 ms page interval, have both
            // been called.
            layoutAble = true;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the next page only while page is below totalpage. For example, with totalpage 3
        // and page 1, it asks for page 2 of the selected category.
        if (totalpage > page) {
            getIndexRecommend(indexVo.cate.get(cateIndex).id, -1, ++page);
        } else {
            mSmartRefreshLayout.setLoadmoreFinished(true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Same steps as the public onRefresh(): load-more is reopened and the index is fetched
        // again, and its response rebuilds every section and restarts paging.
        isScroll = false;
        mSmartRefreshLayout.setLoadmoreFinished(false);
        getIndexInfo(null, null);
    }

    @Subscribe
    public void branchChanged(BranchChanged branchChanged) {
        // A branch change reloads the whole home screen, as a pull-to-refresh would.
        onRefresh();
    }

}
