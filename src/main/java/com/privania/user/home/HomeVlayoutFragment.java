/*
 * Builds the scrolling home screen: it fetches index data and category recommendations through the
 * presenter and shows them as a stack of vlayout sub-adapters inside one RecyclerView. The
 * presenter hands each response to showContentView, which routes it by URL to handleHomeInfo or
 * handleRecommendInfo. handleHomeInfo rebuilds the whole adapter list from the index response and,
 * when categories exist, requests the first recommend page. Tapping a category tab requests page 0
 * of that category again. Shared fields link these steps: page tells a first recommend page from
 * later ones, cateIndex keeps the selected tab across rebinds, and layoutAble stops the banner
 * from being set up on every bind.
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
import com.privania.user.cate.view.SearchActivity;
import com.privania.user.cate.view.SelectAddressActivity;
import com.privania.user.home.adapter.CommonHomeAdapter;
import com.privania.user.home.adapter.HomeRecommendAdapter;
import com.privania.user.home.vo.HomeIndexVo;
import com.privania.user.home.vo.HomeRecommendVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;

import java.util.LinkedList;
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

/**
 * onRefresh is the refresh callback, and loadData also calls it, so the first load and every
 * refresh rebuild the page the same way.
 */
public class HomeVlayoutFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_address_name)
    TextView tv_address_name;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_title)
    LinearLayout layout_title;
    /**
     * The layout manager and delegate adapter are built once in initView; later responses only
     * swap the sub-adapter list that delegateAdapter holds.
     */
    VirtualLayoutManager layoutManager;
    DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters in display order; handleHomeInfo clears and refills this list, and
     * getRecomendPosition sums it to find where recommendations begin.
     */
    List<DelegateAdapter.Adapter> adapters;
    /**
     * Shared by the banner adapter's bind and recycle callbacks and by handleHomeInfo.
     */
    private boolean layoutAble;
    /**
     * Running sum of vertical scroll deltas in pixels, used to fade the title bar; it starts at 0
     * with the list at its top.
     */
    private int overallYScroll = 0;
    /**
     * Index of the selected category tab, applied again each time the indicator item is bound;
     * each index response sets it to 0 and a tab click sets it to that tab's index.
     */
    int cateIndex;
    /**
     * Next recommend page to request: each request sends the current value and then increments it,
     * so page is 1 while the first page's response is handled.
     */
    int page;
    int totalpage;
    /**
     * When true, a non-empty first recommend page scrolls the list to the recommend section;
     * onRefresh clears it and an empty first page sets it.
     */
    boolean isScroll;
    /**
     * A new instance is created for every index response that has categories, and
     * handleRecommendInfo writes into whichever instance is current.
     */
    HomeRecommendAdapter homeRecommendAdapter;
    public static HomeVlayoutFragment newInstance(){
        return new HomeVlayoutFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Sets up the list once: the layout manager, the delegate adapter, a shared view pool and the
     * scroll listener that fades the title bar. The sub-adapter list stays empty until the index
     * response arrives.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutManager = new VirtualLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置adapter
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);

        //设置缓存池
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Keeps at most one recycled view each for types 0 and 1, which the banner and category
        // indicator adapters return from getItemViewType.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallYScroll = overallYScroll + dy;//每次滑动都进行累加；
                if (overallYScroll <= 0) {   //设置标题的背景颜色
                    // At or above the top the bar is fully transparent; the RGB values are the
                    // same in all three branches, so only alpha changes.
                    layout_title.setBackgroundColor(Color.argb(0, 37, 155, 36));
                } else if (overallYScroll > 0 && overallYScroll <= AutoUtils.getPercentHeightSize(500)) { //在banner范围内按滑动距离渐变
                    // Alpha grows linearly with distance over the banner height: if
                    // getPercentHeightSize(500) gives 1000 px and overallYScroll is 250, scale is
                    // 0.25 and alpha is 63.75, which is cast to 63.
                    float scale = (float) overallYScroll / AutoUtils.getPercentHeightSize(500);
                    float alpha = (255 * scale);
                    layout_title.setBackgroundColor(Color.argb((int) alpha, 37, 155, 36));
                } else {    //滑动到banner下面设置普通颜色
                    layout_title.setBackgroundColor(Color.argb(255, 37, 155, 36));
                }

            }
        });
        // handleHomeInfo reuses this list object, clearing and refilling it rather than replacing
        // it.
        adapters = new LinkedList<>();
    }

    /**
     * The first load goes through onRefresh, so isScroll starts false.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        onRefresh();
    }

    /**
     * Presenter callback for each response; the URL is matched by substring, and the index path is
     * tested before the recommend path.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/index/indexInfo")) {
            handleHomeInfo(dataVo);
        }else if (url.contains("api/index/recommend")){
            handleRecommendInfo(dataVo);
        }
    }

    @OnClick({2131755608, 2131755610, 2131755611, 2131755612})
    void click(View view) {
        switch (view.getId()) {
            // The address row opens the address picker.
            case R.id.layout_address:
                startActivity(new Intent(_mActivity, SelectAddressActivity.class));
                break;
            // Both search views fall through to the same SearchActivity start; an id that matches
            // no case does nothing.
            case R.id.iv_search:
            case R.id.tv_search:
                startActivity(new Intent(_mActivity, SearchActivity.class));
                break;
        }
    }

    /**
     * Handles a recommend page. page is already 1 for the first page because getIndexRecommend was
     * called with page++, so page == 1 means replace the list and any other value means append to
     * it.
     */
    private void handleRecommendInfo(BaseVo dataVo) {
        HomeRecommendVo recommendVo = (HomeRecommendVo) dataVo;
        if (page == 1) {
            // count decides the empty case: an empty first page clears the list and sets isScroll,
            // so the next non-empty first page jumps to the section.
            if(recommendVo.count>0){
                homeRecommendAdapter.setList(recommendVo.list);
                // Scrolls only when isScroll is set; onRefresh clears it, so a first page loaded
                // by a refresh keeps the current scroll position.
                if (isScroll) mRecyclerView.scrollToPosition(homeRecommendAdapter.getOffset());
            }else {
                homeRecommendAdapter.setList(null);
                isScroll = true;
                showToast("没有更多数据");
            }
        }else {
            // Pages after the first append to the current list.
            homeRecommendAdapter.addList(recommendVo.list);
        }

    }

    /**
     * Sums the item counts of the adapters added so far; it is called just before the recommend
     * adapter is added, so the result is the global position of its first item. Example: banner 1
     * + bottom ads 1 + one picture-group title 1 + indicator 1 gives 4.
     */
    private int getRecomendPosition(){
        int position =0;
        for (DelegateAdapter.Adapter adapter : adapters){
            position+=adapter.getItemCount();
        }
        return position;
    }

    @Override
    public void onRefresh() {
        // Clears isScroll so the coming first recommend page does not move the list; both
        // coordinates are passed as null.
        isScroll = false;
        getIndexInfo(null, null);
    }

    /**
     * Rebuilds every section from the index response in a fixed order: banner, bottom ads, picture
     * groups, goods groups, then the category indicator and recommend grid. A section is added
     * only when its list is non-null and non-empty, and the finished list replaces all
     * sub-adapters at the end.
     */
    private void handleHomeInfo(BaseVo dataVo) {
        adapters.clear();
        // A new index response brings a new banner list, so its pages are set again on bind.
        layoutAble = false;
        HomeIndexVo indexVo = (HomeIndexVo) dataVo;
        tv_address_name.setText(indexVo.curCompanyInfo.name);
        // Stores the current company id in preferences under the key branchid.
        PreferenceUtils.putPreference(_mActivity,"branchid",indexVo.curCompanyInfo.id);
        if (indexVo.ads != null) {
            //顶部banner
            if (indexVo.ads.app_index_banner != null && indexVo.ads.app_index_banner.size() > 0) {
                SingleLayoutHelper helper_banner = new SingleLayoutHelper();
                helper_banner.setMarginBottom(AutoUtils.getPercentHeightSize(25));
                // The item is always view type 0, matching the one-slot
                // pool entry for the banner.
                adapters.add(new CommonHomeAdapter(helper_banner, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(500)), R.layout.item_home_index_banner, 1) {
                    @Override
                    public void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                        // Runs on every bind; setHomeIndexConvenientBanner skips its work while
                        // layoutAble is true.
                        setHomeIndexConvenientBanner(holder.getView(R.id.mConvenientBanner), indexVo.ads.app_index_banner);
                    }

                    @Override
                    public int getItemViewType(int position) {
                        return 0;
                    }

                    @Override
                    public void onViewRecycled(BaseRecyclerHolder holder) {
                        // Only when the item's root view is the ConvenientBanner itself does
                        // recycling clear layoutAble, so the next bind sets the pages again.
                        if (holder.itemView instanceof ConvenientBanner) {
                            layoutAble = false;
                        }
                    }
                });
            }
            //轮播banner下面的广告位 大于3为两排
            if (indexVo.ads.app_index_banner_bottom != null && indexVo.ads.app_index_banner_bottom.size() > 0) {
                SingleLayoutHelper helper_bottom = new SingleLayoutHelper();
                helper_bottom.setMarginBottom(AutoUtils.getPercentHeightSize(25));
                // Height doubles when there are more than three ads: 4 to 6 ads get 480, 1 to 3
                // get 240, matching the second row that setHomeIndexAdsGroup shows.
                adapters.add(new CommonHomeAdapter(helper_bottom, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(indexVo.ads.app_index_banner_bottom.size() > 3 ? 480 : 240)), R.layout.item_home_index_ad_group, 1) {
                    @Override
                    protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                        setHomeIndexAdsGroup(holder, indexVo.ads.app_index_banner_bottom);
                    }
                });
            }

            //app_index_group_pic图片组标题
            if (indexVo.ads.app_index_group_pic != null && indexVo.ads.app_index_group_pic.size() > 0) {
                for (final HomeIndexVo.AdsBean.AppIndexGroupPicBean bean : indexVo.ads.app_index_group_pic) {
                    // Each picture group adds its title image row first, then its pictures.
                    adapters.add(new CommonHomeAdapter(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(100)), R.layout.item_home_index_image_group_title, 1) {

                        @Override
                        protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                            holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.titleImg);
                        }
                    });

                    if (bean.pics != null && bean.pics.size() > 0) {
                        // The first picture gets its own full-width row 330 high, reusing the
                        // title layout and its image view.
                        adapters.add(new CommonHomeAdapter(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(330)), R.layout.item_home_index_image_group_title, 1) {

                            @Override
                            protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.pics.get(0).img);
                            }
                        });
                        // The remaining pictures share one horizontal container row, which is
                        // added only when there is more than one picture.
                        if (bean.pics.size() > 1) {
                            SingleLayoutHelper helper_container = new SingleLayoutHelper();
                            helper_container.setPaddingTop(AutoUtils.getPercentHeightSize(5));
                            helper_container.setPaddingBottom(AutoUtils.getPercentHeightSize(5));
                            helper_container.setBgColor(ContextCompat.getColor(_mActivity, R.color.colorFore));
                            helper_container.setMarginBottom(AutoUtils.getPercentHeightSize(25));
                            adapters.add(new CommonHomeAdapter(helper_container, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(215)), R.layout.item_home_index_image_group_container, 1) {
                                @Override
                                protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                    LinearLayout layout = holder.getView(R.id.layout_image_group_container);
                                    // Cleared first because a recycled holder still holds children
                                    // from an earlier bind; without this, images would pile up.
                                    layout.removeAllViews();
                                    // Starts at 1 because picture 0 is shown in the row above;
                                    // with 4 pictures, indices 1 to 3 are added and only index 3
                                    // gets no right margin.
                                    for (int i = 1; i < bean.pics.size(); i++) {
                                        addImageGroupChild(layout, bean.pics.get(i).img, i == bean.pics.size() - 1);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            //商品活动牌子
            if (indexVo.ads.app_index_group_goods != null && indexVo.ads.app_index_group_goods.size() > 0) {
                for (final HomeIndexVo.AdsBean.AppIndexGroupGoodsBean bean : indexVo.ads.app_index_group_goods) {
                    // A null top skips the header image, but the product grid can still be added.
                    if (bean.top != null) {
                        adapters.add(new CommonHomeAdapter(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(195)), R.layout.item_home_index_image_group_title, 1) {

                            @Override
                            protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                holder.setImageManager(_mActivity, R.id.iv_image_group_title, bean.top.img);
                            }
                        });

                    }
                    if (bean.pro != null && bean.pro.size() > 0) {
                        // Three columns with equal vertical and horizontal gaps; with autoExpand
                        // off, a short last row keeps one column's width per item instead of
                        // stretching.
                        GridLayoutHelper helper_goods = new GridLayoutHelper(3, 6,  AutoUtils.getPercentHeightSize(5),  AutoUtils.getPercentHeightSize(5));
                        helper_goods.setAutoExpand(false);
                        helper_goods.setMarginTop(AutoUtils.getPercentHeightSize(5));
                        helper_goods.setPaddingBottom(AutoUtils.getPercentHeightSize(25));
                        // There is one item per product, and position
                        // indexes straight into bean.pro.
                        adapters.add(new CommonHomeAdapter(helper_goods, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), R.layout.item_goods_list, bean.pro.size()) {

                            @Override
                            protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                                HomeIndexVo.AdsBean.AppIndexGroupGoodsBean.ProBean proBean = bean.pro.get(position);
                                holder.setImageManager(_mActivity, R.id.iv_image, proBean.img);
                                holder.setText(R.id.tv_name, proBean.name);
                                holder.setText(R.id.tv_new_price, proBean.salePrice);
                                // The market price goes through setDeleteText, unlike the sale
                                // price.
                                holder.setDeleteText(R.id.tv_old_price, proBean.marketPrice);
                            }
                        });
                    }
                }
            }

            //分类指示器 为空不加载
           if (indexVo.cate != null && indexVo.cate.size()>0){
               // The indicator and recommend grid are added only when categories exist, since the
               // first recommend request reads indexVo.cate.get(0).
               adapters.add(new CommonHomeAdapter(new SingleLayoutHelper(), new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AutoUtils.getPercentHeightSize(80)), R.layout.item_indicator, 1) {
                   @Override
                   protected void onBindViewHolderWithOffset(BaseRecyclerHolder holder, int position, int offsetTotal) {
                       MagicIndicator indicator = holder.getView(R.id.mIndicator);
                       // Passing cateIndex means a rebind after the row scrolls off screen keeps
                       // the tapped tab selected.
                       initIndicator(indicator,indexVo.cate,cateIndex);
                   }

                   @Override
                   public int getItemViewType(int position) {
                       // Type 1 matches the one-slot pool entry set up in initView.
                       return 1;
                   }
               });
               //推荐商品
                      GridLayoutHelper helper = new GridLayoutHelper(3);
                      // The recommend grid also has three columns and the same no-expand rule as
                      // the goods grid.
                      helper.setAutoExpand(false);
                      helper.setGap(AutoUtils.getPercentHeightSize(5));
                      helper.setMarginTop( AutoUtils.getPercentHeightSize(5));
                      helper.setMarginBottom( AutoUtils.getPercentHeightSize(50));
                      // The offset is computed before this adapter is added, so it counts only the
                      // sections above it.
                      homeRecommendAdapter = new HomeRecommendAdapter(helper,getRecomendPosition());
                      adapters.add(homeRecommendAdapter);
                      // The first recommend page always uses the first category, so its tab is the
                      // selected one and paging starts again, as in refreshCate.
                      cateIndex = 0;
                      page = 0;
                      getIndexRecommend(indexVo.cate.get(0).id,-1,page++);
           }
        }
        // Replaces all sub-adapters at once; the recommend request has only been sent at this
        // point, so its rows fill in when handleRecommendInfo runs.
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Requests one page of 12 recommendations for category cid; every call here passes -1 as sid
     * through putWithoutEmpty, and the response comes back through showContentView under the
     * recommend URL.
     */
    private void getIndexRecommend(int cid,int sid,int page) {
        presenter.getData("api/index/recommend",
                new ParamsMap().put("cid",cid).putWithoutEmpty("storeId",sid).put("page",page).put("pagesize",12).get(), HomeRecommendVo.class);
    }

    /**
     * Builds a fresh navigator on each bind, with one title per category and a red line under the
     * selected one, then marks position as selected.
     */
    private void initIndicator(MagicIndicator indicator, final List<HomeIndexVo.CateBean> list, int position) {
        final CommonNavigator subtitleNavigator = new CommonNavigator(_mActivity);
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
                simplePagerTitleView.setPadding(AutoUtils.getPercentWidthSize(30),0, AutoUtils.getPercentWidthSize(30),0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(_mActivity,R.color.textSuper));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(_mActivity,R.color.colorRed));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tab click moves the indicator, records cateIndex for later rebinds and
                        // reloads that category's recommendations from page 0.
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
                indicator.setColors(ContextCompat.getColor(_mActivity,R.color.colorRed));
                return indicator;
            }
        });
        indicator.setNavigator(subtitleNavigator);
        // Applies the stored selection once the navigator is attached to the indicator.
        containerHelper.handlePageSelected(position);
    }

    /**
     * Same reset as in handleHomeInfo: it requests page 0 and leaves page at 1, so the response
     * replaces the list. isScroll is left unchanged.
     */
    private void refreshCate(HomeIndexVo.CateBean bean) {
        page = 0;
        getIndexRecommend(bean.id,-1,page++);
    }

    /**
     * Each child is a clickable square of fixed size scaled to fill; the last child drops its
     * right margin so the row ends flush.
     */
    private void addImageGroupChild(LinearLayout parent, String url, boolean isLast) {
        ImageView view = new ImageView(_mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(215, 215);
        params.rightMargin = isLast ? 0 : 5;
        view.setClickable(true);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageManager.load(_mActivity, view, url, R.drawable.ic_placeholder_1);
        AutoUtils.auto(view);
        parent.addView(view);
    }

    private void setHomeIndexAdsGroup(BaseRecyclerHolder holder, List<HomeIndexVo.AdsBean.AppIndexBannerBottomBean> list) {
        // The second row is shown only for more than three ads, and at most six are placed, one
        // per fixed slot. Example: 5 ads fill top left, top center, top right, bottom left and
        // bottom center, leaving bottom right unset.
        holder.setVisible(R.id.layout_ads_bottom, list.size() > 3);
        for (int i = 0; i < (list.size() > 6 ? 6 : list.size()); i++) {
            switch (i) {
                case 0:
                    // Left slots use placeholder 2; the other slots use placeholder 1.
                    holder.setImageManager(_mActivity, R.id.iv_ads_top_left, list.get(i).img, R.drawable.ic_placeholder_2);
                    break;
                case 1:
                    holder.setImageManager(_mActivity, R.id.iv_ads_top_center, list.get(i).img, R.drawable.ic_placeholder_1);
                    break;
                case 2:
                    holder.setImageManager(_mActivity, R.id.iv_ads_top_right, list.get(i).img, R.drawable.ic_placeholder_1);
                    break;
                case 3:
                    holder.setImageManager(_mActivity, R.id.iv_ads_bottom_left, list.get(i).img, R.drawable.ic_placeholder_2);
                    break;
                case 4:
                    holder.setImageManager(_mActivity, R.id.iv_ads_bottom_center, list.get(i).img, R.drawable.ic_placeholder_1);
                    break;
                case 5:
                    holder.setImageManager(_mActivity, R.id.iv_ads_bottom_right, list.get(i).img, R.drawable.ic_placeholder_1);
                    break;
            }

        }
    }

    /**
     * Sends the index request; onRefresh passes null for both coordinates.
     */
    private void getIndexInfo(String longitude, String latitude) {
        presenter.getData("api/index/indexInfo",
                new ParamsMap().putWithoutEmpty("longitude", longitude).putWithoutEmpty("latitude", latitude).get(), HomeIndexVo.class);
    }

    private void setHomeIndexConvenientBanner(ConvenientBanner mConvenientBanner, final List<HomeIndexVo.AdsBean.AppIndexBannerBean> list) {
        // layoutAble guards against calling setPages on every bind. Pages are set and turning
        // starts only once per banner view, until onViewRecycled or a new index response clears
        // the flag.
        if (!layoutAble) {
            // Each page is a Holder: createView inflates one image view, and UpdateUI loads that
            // page's image URL into it.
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
                            ImageManager.load(_mActivity, imageView, data.img);
                        }
                    };
                }
            }, list).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes into the same list the pages were built from.
                    HomeIndexVo.AdsBean.AppIndexBannerBean bean = list.get(position);
                    // Shows the type and target as a toast on every click, before the empty check.
                    showToast("bean.type --> " + bean.type + " --  " + bean.target);
                    // Clicks with an empty type or target end here.
                    if (TextUtils.isEmpty(bean.type) || TextUtils.isEmpty(bean.target))
                        return;
                    switch (bean.type) {
                        case "URL":
                            //图片广告(打开URL)

                            break;
                        case "PRODUCT":
                            //商品

                            break;
                        case "CATE":
                            //点击图片进入分类

                            break;
                        case "STORE":
                            //点击图片进入商家

                            break;
                    }
                }
            }).startTurning(5000);
            // Set only after the pages, the click listener and turning (every 5000 ms) are in
            // place, so the next bind of the same view returns early.
            layoutAble = true;
        }
    }
}
