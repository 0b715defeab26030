/*
 * Shows a paged three-column product grid for one channel, chosen by the "type" extra, with a
 * banner header of channel ads when any exist. loadData fires three requests (the banner ads, page
 * 1 of the list and a cart sync), and showContentView routes each response to its handler by a
 * substring of the request URL. Further pages of 12 arrive through the adapter's load-more
 * callback until totalpage, which is computed from the first page's count, is reached. The
 * add-to-cart button re-syncs the cart with one more unit of the chosen good, and each cart
 * response posts that seller's total quantity over EventBus.
 */
package com.privania.user.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.adapter.ViewHelper;
import com.valrabex.wrapper.listener.OnViewHelper;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.bean.GoodBean;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.view.GoodListActivity;
import com.privania.user.cate.view.WebViewActivity;
import com.privania.user.home.adapter.HomeChannelAdapter;
import com.privania.user.home.vo.ChannelVo;
import com.privania.user.home.vo.GoodsListVo;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeChannelActivity extends WrapperSwipeActivity<MvpBasePresenter> implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Channel codes sent as tagsId to the list request and mapped to the banner "key"; getIntent
     * limits the type to 2..4.
     */
    public static final int TYPE_STORE_BUY = 2;
    public static final int TYPE_NEW_RECOMMEND = 3;
    public static final int TYPE_HOT_GOODS = 4;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Channel read from the intent in initView; it drives the title, the list query, the banner
     * key and the adapter type.
     */
    private int tagsId;
    /**
     * page holds the number of the most recent list request, starting at 0 and pre-incremented so
     * the first request asks for page 1; totalpage is set only from the first page's response.
     */
    private int page, totalpage;
    HomeChannelAdapter adapter;

    private CartPresenter cartPresenter;
    /**
     * Seller whose cart quantity is totalled; it starts from the "branchid" preference (-1 when
     * unset) and then follows the seller of the last added good.
     */
    private int mSellerId;
    /**
     * Cart lines from the latest sync response, null until that first response arrives, and passed
     * back to the presenter on each add.
     */
    private List<CartListVo.GoodsListBean> mGoodList;
    /**
     * Set by addGoodsCart so that only the next cart response shows the success toast.
     */
    private boolean hasAdd;

    public static Intent getIntent(Context context, @IntRange(from = 2, to = 4) int type) {
        return new Intent(context, HomeChannelActivity.class).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // A missing "type" extra falls back to the new-recommend channel.
        tagsId = intent.getIntExtra("type", TYPE_NEW_RECOMMEND);
        // An unknown type keeps the requested tagsId but gets a generic fallback title.
        titleView.setCenterText(tagsId == TYPE_STORE_BUY ? "进店必买" : tagsId == TYPE_NEW_RECOMMEND ? "新品推荐" : tagsId == TYPE_HOT_GOODS ? "人气热销" : "商品列表");

        adapter = new HomeChannelAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        // Three columns, so each product cell takes a third of the width.
        mRecyclerView.setLayoutManager(new WrapperGridLayoutManager(mActivity, 3));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = lp.getViewAdapterPosition();
                // A banner header occupies adapter position 0 and gets only a 12px bottom gap;
                // every product cell gets 5px on each side, so neighbouring cells sit 10px apart.
                if (adapter.getHeaderLayoutCount() > 0 && position == 0) {
                    outRect.set(0, 0, 0, 12);
                } else {
                    outRect.set(5, 5, 5, 5);
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListVo.ListBean item = (GoodsListVo.ListBean) adapter.getItem(position);
                // The id is passed on as a string while sellerId is parsed to an int.
                startActivity(GoodDetailActivity.goIntent(mActivity, String.valueOf(item.id), Integer.parseInt(item.sellerId), null, false));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_add_cart:
                        GoodsListVo.ListBean item = (GoodsListVo.ListBean) adapter.getItem(position);
                        // A good with stockQty of 0 or less only shows a sold-out toast and is not
                        // added.
                        if (item.stockQty > 0) {
                            addGoodsCart(Integer.parseInt(item.id), Integer.parseInt(item.sellerId));
                        } else {
                            showToast("当前商品已售罄");
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // A second presenter just for the cart, attached to this activity, whose showContentView
        // handles the shoppingCart/sync response.
        cartPresenter = new CartPresenter();
        cartPresenter.attachView(this);
        mSellerId = PreferenceUtils.getPreference(mActivity, "branchid", -1);

        // The adapter needs the channel type before any list data is bound.
        adapter.setType(tagsId);
        getHeaderImage();
        // ++page turns 0 into 1, so handleList treats this response as the first page.
        getList(++page);
        // An initial sync with no new good fills mGoodList and posts the current cart count.
        cartPresenter.getCartData(1, null);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Any response whose URL matches none of these substrings is ignored.
        if (url.contains("api/product_product/list")) {
            handleList((GoodsListVo) dataVo);
        } else if (url.contains("api/product_product/channelAds")) {
            handleHeaderImage((ChannelVo) dataVo);
        } else if (url.contains("sales/shoppingCart/sync")) {
            handleGoodsCart(dataVo);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page already names the last requested page, so with totalpage 3 the callbacks request
        // pages 2 and 3 and then call loadMoreEnd.
        if (totalpage > page) {
            getList(++page);
        } else {
            adapter.loadMoreEnd();
        }
    }


    private void handleHeaderImage(ChannelVo dataVo) {
        // With no ads, no header is added and the item decoration uses uniform spacing throughout.
        if (dataVo.list != null && dataVo.list.size() > 0) {
            adapter.addHeaderView(getBannerView(dataVo.list));
        }
    }

    private void handleList(GoodsListVo listVo) {
        // page is incremented before each request, so a value of 1 here means the response to the
        // first request.
        if (page == 1) {
            // The empty layout is shown as it is; the helper changes nothing.
            if (listVo.count == 0) {
                adapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, new OnViewHelper() {
                    @Override
                    public void helper(ViewHelper holder) {
                    }
                }));
            }
            // Page size 12 must match the pagesize sent in getList or totalpage will be wrong.
            totalpage = CommonTools.getTotalPage(listVo.count, 12);
            adapter.setNewData(listVo.list);
        } else {
            // Later pages are appended, and loadMoreComplete lets the adapter trigger the next
            // load-more.
            adapter.addData(listVo.list);
            adapter.loadMoreComplete();
        }
    }

    private void onAdsClick(String type, String target, String sellerId) {
        // Both type and target are required; if either is missing the click does nothing, as do
        // unknown types.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(target)) return;
        switch (type) {
            case "URL":// 外链
                startActivity(WebViewActivity.getIntent(mActivity, target, null, true));
                break;
            case "PRODUCT": // 商品id
                // sellerId arrives as text; if it does not parse, the detail screen opens with
                // seller 0 instead.
                try {
                    startActivity(GoodDetailActivity.goIntent(mActivity, target, Integer.parseInt(sellerId), null, false));
                } catch (Exception e) {
                    startActivity(GoodDetailActivity.goIntent(mActivity, target, 0, null, false));
                }
                break;
            case "CATE": // 分类
                // The category target goes in as the second argument of goIntent, with the other
                // arguments null or 0.
                startActivity(GoodListActivity.goIntent(mActivity, null, target, null, 0));
                break;
            case "STORE": // 店铺
                // A non-numeric store target is caught and the click is silently ignored.
                try {
                    int id = Integer.parseInt(target);
                    startActivity(ShopActivity.goIntent(mActivity, id));
                } catch (Exception e) {

                }
                break;
        }
    }

    private View getBannerView(final List<ChannelVo.ListBean> list) {
        return getInflateView(mRecyclerView, R.layout.item_home_channel_banner, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ConvenientBanner convenientBanner = view.findViewById(R.id.mConvenientBanner);
                // With looping off the banner stops at its first and last pages.
                convenientBanner.setCanLoop(false);
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public com.bigkoo.convenientbanner.holder.Holder createHolder() {
                        return new com.bigkoo.convenientbanner.holder.Holder<ChannelVo.ListBean>() {
                            ImageView imageView;

                            @Override
                            public View createView(Context context) {
                                // Each holder inflates its own ImageView with no parent and keeps
                                // it in a field for UpdateUI to fill.
                                imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_banner_image, null);
                                return imageView;
                            }

                            @Override
                            public void UpdateUI(Context context, int position, ChannelVo.ListBean data) {
                                ImageManager.load(mActivity, imageView, data.img, R.drawable.ic_placeholder_2);
                            }
                        };
                    }
                }, list).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes the same list that was handed to setPages.
                        ChannelVo.ListBean bean = list.get(position);
                        // sellerId is turned into a string here and parsed back to an int inside
                        // onAdsClick.
                        onAdsClick(bean.type, bean.target, String.valueOf(bean.sellerId));
                    }
                });

            }
        });
    }

    /**
     * 请求列表
     */
    private void getList(int page) {
        // Page size 12 here must stay in step with the divisor used in handleList.
        presenter.getData("api/product_product/list", new ParamsMap()
                .put("page", page)
                .put("pagesize", 12)
                .put("tagsId", tagsId)
                .get(), GoodsListVo.class);
    }

    /**
     * tagid为 3表示 新品推荐，4表示 热销推荐 ,2表示进店必买 ,key为 new表示 新品推荐
     * hot表示 人气热销 ,buy表示进店必买 ,companyId取自 branchid
     */
    private void getHeaderImage() {
        // The channel is sent as a text key, with an empty key for an unknown type; companyId
        // falls back to 0 here but to -1 in loadData.
        presenter.getData("api/product_product/channelAds", new ParamsMap()
                .put("key", tagsId == TYPE_NEW_RECOMMEND ? "new" : tagsId == TYPE_HOT_GOODS ? "hot" : tagsId == TYPE_STORE_BUY ? "buy" : "")
                .put("companyId", PreferenceUtils.getPreference(mActivity, "branchid", 0))
                .get(), ChannelVo.class);
    }

    /*----------------------------------加入购物车-----------------------------------*/

    /**
     * 加入购物车
     */
    private void addGoodsCart(int goodsId, int sallerId) {
        // Each click adds exactly one unit, marked as chosen (isChoose 1).
        GoodBean good = new GoodBean();
        good.setId(goodsId);
        good.setSellerId(sallerId);
        good.setQty(1);
        good.setIsChoose(1);
        // Set before the request so that the response which follows this add shows the toast.
        hasAdd = true;
        // Switches the totalled seller to this good's seller, so the count posted afterwards is
        // for that seller.
        mSellerId = sallerId;
        // The last synced lines and the new good are handed to getCartGood, and its result is
        // synced as the new cart.
        cartPresenter.getCartData(1, cartPresenter.getCartGood(mGoodList, good));
    }

    /**
     * 更新购物车数量显示
     */
    private void handleGoodsCart(BaseVo dataVo) {
        CartListVo cartListVo = (CartListVo) dataVo;
        // Keeps the latest lines so that the next add builds on them.
        mGoodList = cartListVo.goodsList;

        int mCartNum = 0;

        // Example: lines (seller 5, qty 2), (seller 5, qty 1) and (seller 8, qty 4) with mSellerId
        // 5 sum to 3.
        for (CartListVo.GoodsListBean good : mGoodList) {
            if (mSellerId == good.sellerId) {
                mCartNum += good.qty;
            }
        }

        // Posted on every sync, including the initial one from loadData.
        EventBus.getDefault().post(new CartNumEvent(mSellerId, mCartNum));

        // Cleared after one toast, so a plain sync later shows nothing.
        if (hasAdd) {
            showToast("加入购物车成功");
            hasAdd = false;
        }
    }

}
