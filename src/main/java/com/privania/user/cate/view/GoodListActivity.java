/*
 * Shows a paged three-column grid of products from "api/product_product/list", filtered by the
 * category, keyword, store and "new" flag taken from the launching intent, and sortable by price
 * or sales. getData builds each request from the shared mParams map and the current mPage.
 * onRefresh resets the page to 1 and onLoadMoreRequested advances it. showContentView replaces or
 * appends the list depending on mPage. Tapping a cart icon sends a one-item GoodBean through the
 * presenter's cart calls, and the "sales/shoppingCart/sync" reply recounts the quantity for
 * mCartSellerId and posts it as a CartNumEvent.
 */
package com.privania.user.cate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.utils.LogUtils;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.bean.GoodBean;
import com.privania.user.cate.adapter.GoodAdapter;
import com.privania.user.cate.vo.GoodListVo;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品列表页
 */

public class GoodListActivity extends WrapperSwipeActivity<CartPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.sales_tv)
    TextView salesTv;
    @BindView(R.id.linear_option)
    LinearLayout linearOption;
    private String mCateId;//栏目ID
    private String mKeyword;//关键词
    /**
     * Sales direction, sent as "order" only while mSort is "sale"; reset to "desc" whenever price
     * or default sorting is chosen.
     */
    private String mSaleOrder = "desc";
    /**
     * Price direction, sent as "order" for the "price" sort; reset to "desc" whenever sales or
     * default sorting is chosen.
     */
    private String mPriceOrder = "desc";
    /**
     * Empty or null means default ordering, so getData drops both "sort" and "order".
     */
    private String mSort;
    /**
     * Page number sent with each request; 1 means a fresh list, anything higher appends.
     */
    private int mPage;
    private GoodListVo mGoodListVo;
    private GoodAdapter mGoodAdapter;
    private ArrayMap<String, Serializable> mParams;
    /**
     * Latest cart contents from the sync reply; passed to getCartGood when a product is added.
     */
    private List<CartListVo.GoodsListBean> mGoodList;
    /**
     * Set just before an add request so only that sync reply sets the result and shows the success
     * toast.
     */
    private boolean hasAdd;
    /**
     * Seller whose cart quantity is counted and broadcast; starts from the "branchid" preference
     * and follows the seller of the last added product.
     */
    private int mCartSellerId;
    private int mCartNum;
    private String mSellerId;
    private int mHasNew;

    /**
     * Extra keys here must match those read in initView; null keyword, category or seller is
     * allowed and handled in getData.
     */
    public static Intent goIntent(Context context, String keyWords, String cateId, String sellerId, int hasNew) {
        Intent intent = new Intent(context, GoodListActivity.class);
        intent.putExtra("keyword", keyWords);
        intent.putExtra("cate_id", cateId);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("hasNew", hasNew);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_good_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mCateId = intent.getStringExtra("cate_id");
        mKeyword = intent.getStringExtra("keyword");
        mSellerId = intent.getStringExtra("sellerId");
        mHasNew = intent.getIntExtra("hasNew", 0);
        mGoodList = new ArrayList<>();
        // -1 is the default when no "branchid" preference is stored.
        mCartSellerId = PreferenceUtils.getPreference(mActivity, "branchid", -1);
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Three columns, which is why the item decoration treats adapter positions 0 to 2 as the
        // top row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mGoodAdapter = new GoodAdapter();
        mGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page for the tapped product using its id and sellerId from the
                // adapter data.
                startActivity(GoodDetailActivity.goIntent(mActivity, mGoodAdapter.getData().get(position).id,
                        mGoodAdapter.getData().get(position).sellerId, null,false));
            }
        });
        mGoodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_car) {
                    GoodBean good = new GoodBean();
                    // The product id is a string here and must parse as an int, or parseInt throws
                    // NumberFormatException.
                    good.setId(Integer.parseInt(mGoodAdapter.getItem(position).id));
                    good.setSellerId(mGoodAdapter.getItem(position).sellerId);
                    good.setQty(1);
                    good.setIsChoose(1);
                    hasAdd = true;
                    mCartSellerId = good.getSellerId();
                    // The cart list and the new good go to getCartGood, and its result is sent
                    // with getCartData; the reply comes back through showContentView.
                    presenter.getCartData(1, presenter.getCartGood(mGoodList, good));
                }
            }
        });
        mGoodAdapter.setEmptyView(getEmptyView());
        mGoodAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mGoodAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Only the first row of the grid gets an 18 px top gap; every other item gets no
                // offset.
                if (params.getViewAdapterPosition() < 3) {
                    outRect.set(0, 18, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mParams = new ArrayMap<>();
        // Fetches the cart with no change, so mGoodList and the badge count exist before the user
        // adds anything.
        presenter.getCartData(1, null);
        // onRefresh also loads the first product page.
        onRefresh();
    }


    /**
     * mParams is reused across requests, so optional keys are removed when empty; otherwise a
     * keyword or sort from an earlier request would still be sent.
     */
    private void getData() {
        // cateId is always put, even when null, as SearchActivity launches with no category.
        mParams.put("cateId", mCateId);
        if (!TextUtils.isEmpty(mKeyword)) {
            mParams.put("keyword", mKeyword);
        } else {
            mParams.remove("keyword");
        }
        if (!TextUtils.isEmpty(mSellerId)) {
            mParams.put("storeId", mSellerId);
        } else {
            mParams.remove("storeId");
        }
        // "new" is always sent; it is 0 unless the intent carried another value.
        mParams.put("new", mHasNew);
        mParams.put("page", mPage);
        if (!TextUtils.isEmpty(mSort)) {
            mParams.put("sort", mSort);
            // A "sale" sort sends mSaleOrder, and any other sort sends mPriceOrder.
            mParams.put("order", mSort.equals("sale") ? mSaleOrder : mPriceOrder);
        } else {
            mParams.remove("sort");
            mParams.remove("order");
        }
        // The reply arrives in showContentView, matched by this URL.
        presenter.postData("api/product_product/list", mParams, GoodListVo.class);
        LogUtils.d("bj==cateId " + mCateId + " keyword " + mKeyword + " mSort " + mSort + " mOrder " + mParams.get("order"));
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/product_product/list")) {
            mGoodListVo = (GoodListVo) dataVo;
            // Page 1 replaces the data, stops the pull-to-refresh spinner and takes the title from
            // the reply.
            if (mPage == 1) {
                mNestedRefreshLayout.refreshFinish();
                mGoodAdapter.setNewData(mGoodListVo.list);
                titleView.setCenterText(mGoodListVo.pageTitle);
            } else {
                mGoodAdapter.addData(mGoodListVo.list);
                mGoodAdapter.loadMoreComplete();
            }
            // Load-more stays on until the loaded item count reaches the server's count; with
            // count 25, 24 loaded items keep it on and 27 turn it off.
            mGoodAdapter.setEnableLoadMore(mGoodAdapter.getData().size() >= mGoodListVo.count ? false : true);
        } else if (url.contains("sales/shoppingCart/sync")) {
            CartListVo cartListVo = (CartListVo) dataVo;
            // Quantities are summed only for goods of mCartSellerId; two such goods with qty 2 and
            // 3 give mCartNum 5.
            mGoodList = cartListVo.goodsList;
            mCartNum = 0;
            for (CartListVo.GoodsListBean good : mGoodList) {
                if (mCartSellerId == good.sellerId) {
                    mCartNum += good.qty;
                }
            }
            EventBus.getDefault().post(new CartNumEvent(mCartSellerId, mCartNum));
            // Only the reply to an add sets the ShopActivity result and shows the toast; clearing
            // hasAdd keeps later syncs silent.
            if (hasAdd) {
                setResult(0, ShopActivity.goIntent(this));
                showToast("加入购物车成功");
                hasAdd = false;
            }
        }
    }

    /**
     * Every tap here reloads from page 1. For price and sales the arrow icon is chosen from the
     * direction before it is toggled, so from "desc" a tap shows sorting_press_dowe and switches
     * to "asc", which is then sent. The other column is reset to "desc" with the neutral icon.
     */
    @OnClick({R.id.default_tv, R.id.price_rel, R.id.sales_rel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.default_tv:
                // An empty sort makes getData drop "sort" and "order", giving the server's default
                // ordering.
                mSort = "";
                mPriceOrder = mSaleOrder = "desc";
                priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sorting_press, 0);
                salesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sorting_press, 0);
                break;
            case R.id.price_rel:
                mSort = "price";
                priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, !mPriceOrder.equals("asc") ?
                        R.drawable.sorting_press_dowe : R.drawable.sorting_press_diminished, 0);
                mPriceOrder = mPriceOrder.equals("asc") ? "desc" : "asc";
                mSaleOrder = "desc";
                salesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sorting_press, 0);
                break;
            case R.id.sales_rel:
                mSort = "sale";
                salesTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, !mSaleOrder.equals("asc") ?
                        R.drawable.sorting_press_dowe : R.drawable.sorting_press_diminished, 0);
                mSaleOrder = mSaleOrder.equals("asc") ? "desc" : "asc";
                mPriceOrder = "desc";
                priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sorting_press, 0);
                break;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Runs on the RecyclerView's message queue, so the page reset and request happen after the
        // current UI work and always together.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                getData();
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // The next page number is set before the request, so showContentView appends rather than
        // replaces.
        mPage += 1;
        getData();
    }

    /**
     * Shown by the adapter when the product list is empty.
     */
    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_search);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("很抱歉,没有找到相关产品");
            }
        });
    }

}
