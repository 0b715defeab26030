/*
 * Renders one product's detail page from a detail object passed in through the fragment arguments,
 * and fills an "everyone is buying" strip from a network request. newInstance packs the detail
 * object and ids into a Bundle, and initView unpacks them into fields. loadData then starts the
 * recommendation request and draws the detail at once through setData. The request result arrives
 * in showContentView, which rebuilds the strip in setGoodView. Clicks on the strip items, the
 * comment row and the ad image each start another activity, and all of these read the fields
 * filled in initView.
 */
package com.privania.user.cate.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.UIUtils;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.bean.event.GoodDetailEvent;
import com.privania.user.basic.bean.event.GoodDetailTwoEvent;
import com.privania.user.cate.vo.GoodDetailVo;
import com.privania.user.cate.vo.GoodListVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.UniversalWebView;

import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.StarBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情 Fragment
 */
public class GoodFragment extends WrapperMvpFragment<MvpBasePresenter> {

    // 滚动容器
    @BindView(R.id.my_scrollview)
    NestedScrollView myScrollView;
    // 轮播图
    @BindView(R.id.mConvenientBanner)
    ConvenientBanner mConvenientBanner;
    // 商品名称
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    // 商品卖点
    @BindView(R.id.tv_good_point)
    TextView tvGoodPoint;
    // 商品价格
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    // 商品已售
    @BindView(R.id.tv_good_sales)
    TextView tvGoodSales;
    // 商品评论数量
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    // 商品评论星级
    @BindView(R.id.good_comment_score)
    StarBar goodCommentScore;
    // 图文详情
    @BindView(R.id.good_webView)
    UniversalWebView goodWebView;
    // 商品售卖提示
    @BindView(R.id.tv_one)
    TextView tvOne;
    /**
     * Second sale tip, shown only when the tip list has at least two entries.
     */
    @BindView(R.id.tv_two)
    TextView tvTwo;
    /**
     * Third sale tip, shown only when the tip list has at least three entries.
     */
    @BindView(R.id.tv_three)
    TextView tvThree;
    /**
     * Fourth sale tip, shown only when the tip list has at least four entries; further tips have
     * no view.
     */
    @BindView(R.id.tv_four)
    TextView tvFour;
    // 安心购图标
    @BindView(R.id.iv_security)
    ImageView ivSecurity;
    // 商户信息
    @BindView(R.id.frame_store)
    FrameLayout frameStore;
    // 商户图标
    @BindView(R.id.iv_store)
    ImageView ivStore;
    // 商户状态
    @BindView(R.id.tv_state)
    TextView tvState;
    // 商户名称
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    /**
     * Shown only together with the other store views, when the store has a name.
     */
    @BindView(R.id.tv_store_time)
    // 营业时间
    TextView tvStoreTime;
    // 大家都在买
    @BindView(R.id.linear_like)
    LinearLayout linearLike;
    /**
     * Ad image; it is clickable, and its visibility follows adsInfo.isHidden.
     */
    @BindView(R.id.iv_ads)
    ImageView ivAds;

    // bundle 参数
    private String mGoodId;
    /**
     * Passed to the recommendation request as "oid" and to the comment and ad screens.
     */
    private int mSellerId;
    /**
     * Not shown on this page; it is forwarded unchanged to the next detail screen opened from the
     * strip.
     */
    private String mSellerName;
    private boolean mHasCart;
    /**
     * Holds every value that setData and onAdsClick read, so it must be set before either runs.
     */
    private GoodDetailVo mGoodDetailVo;

    /**
     * The Bundle keys written here must match the keys read back in initView, or those fields come
     * back as null, 0 or false.
     */
    public static GoodFragment newInstance(GoodDetailVo goodDetailVo, String goodId, int sellerId, String sellerName, boolean hasCart) {
        GoodFragment fragment = new GoodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodDetail", goodDetailVo);
        bundle.putString("good_id", goodId);
        bundle.putInt("sellerId", sellerId);
        bundle.putString("sellerName", sellerName);
        bundle.putBoolean("hasCart", hasCart);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_gooddetail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The arguments are set only by newInstance, so creating the fragment another way leaves
        // getArguments() null.
        mGoodId = getArguments().getString("good_id");
        mSellerId = getArguments().getInt("sellerId");
        mSellerName = getArguments().getString("sellerName");
        mHasCart = getArguments().getBoolean("hasCart");
        mGoodDetailVo = (GoodDetailVo) getArguments().getSerializable("goodDetail");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Turns off the loading dialog for this request, which also makes the detail show without
        // waiting for it.
        presenter.setNeedDialog(false);
        // 大家都在买
        presenter.getData("api/product_product/guessULike",
                new ParamsMap().put("oid",mSellerId).get(),GoodListVo.class);
        // 商品详情
        setData();
    }

    /**
     * Only one request is started in loadData, so every result here is cast to GoodListVo.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        setGoodView((GoodListVo) dataVo);
    }

    @OnClick(R.id.linear_comment)
    void onViewClick() {
        startActivity(CommentActivity.goIntent(_mActivity, mGoodId, mSellerId));
    }

    @OnClick(R.id.iv_ads)
    void onAdsClick() {
        // With an empty url, an isDefault of 1 opens the ad upload screen and any other value does
        // nothing; with a url, the url opens in a web view.
        if (TextUtils.isEmpty(mGoodDetailVo.adsInfo.url)){
            if (mGoodDetailVo.adsInfo.isDefault ==1){
                startActivity(AdsUploadActivity.getIntent(_mActivity,mGoodId,String.valueOf(mSellerId)));
            }
        }else {
            startActivity(WebViewActivity.getIntent(_mActivity, mGoodDetailVo.adsInfo.url,"",false));
        }

    }

    /**
     * Draws the detail synchronously from mGoodDetailVo; img, evaluate, productSaleTips, storeInfo
     * and adsInfo are read without null checks.
     */
    private void setData() {
        // 顶部 banner
        setConvenientBanner(mGoodDetailVo.img);
        // 商品名
        tvGoodName.setText(mGoodDetailVo.name);
        // 商品卖点
        tvGoodPoint.setText(mGoodDetailVo.sellingPoint);
        // 商品金额
        tvGoodPrice.setText(String.format("￥%s", mGoodDetailVo.salePrice));
        // 商品已售
        tvGoodSales.setText(String.format("已售%s件", mGoodDetailVo.saleQty));
        // 商品评论数
        tvCommentNum.setText(String.format("商品评论(%s)", mGoodDetailVo.evaluate.nums));
        // 商品评论星级
        goodCommentScore.setStarMark(mGoodDetailVo.evaluate.score);
        // Makes the star bar display-only, so the score cannot be changed by touch.
        goodCommentScore.setChangeable(false);
        // UniversalWebView 加载图文详情
        goodWebView.setText(mGoodDetailVo.description);
        // 商品购买提示
        if (mGoodDetailVo.productSaleTips.size() > 0) {
            tvOne.setText(mGoodDetailVo.productSaleTips.get(0));
            tvOne.setVisibility(View.VISIBLE);
            if (mGoodDetailVo.productSaleTips.size() > 1) {
                tvTwo.setText(mGoodDetailVo.productSaleTips.get(1));
                tvTwo.setVisibility(View.VISIBLE);
                if (mGoodDetailVo.productSaleTips.size() > 2) {
                    tvThree.setText(mGoodDetailVo.productSaleTips.get(2));
                    tvThree.setVisibility(View.VISIBLE);
                    if (mGoodDetailVo.productSaleTips.size() > 3) {
                        tvFour.setText(mGoodDetailVo.productSaleTips.get(3));
                        tvFour.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // 商户信息
        if (mGoodDetailVo.storeInfo.name != null) {
            ivSecurity.setVisibility(View.VISIBLE);
            tvStoreName.setVisibility(View.VISIBLE);
            frameStore.setVisibility(View.VISIBLE);
            tvStoreTime.setVisibility(View.VISIBLE);
            tvStoreName.setText(mGoodDetailVo.storeInfo.name);
            tvStoreTime.setText(String.format("营业时间: %s", mGoodDetailVo.storeInfo.businessHours));
            ImageManager.load(_mActivity, ivStore, mGoodDetailVo.storeInfo.avatar,R.drawable.ic_placeholder_1);
            tvState.setText(mGoodDetailVo.storeInfo.openStatus ? "营业中" : "休息中");
            // The enabled state mirrors openStatus, so the layout can style "open" and "closed"
            // differently from the same view.
            tvState.setEnabled(mGoodDetailVo.storeInfo.openStatus);
        }
        // 活动图
        ImageManager.load(_mActivity, ivAds, mGoodDetailVo.adsInfo.img,R.drawable.ic_placeholder_1);
        // The image is loaded even when hidden; only isHidden == 0 shows it.
        ivAds.setVisibility(mGoodDetailVo.adsInfo.isHidden == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing the container first means a repeated response replaces the strip instead of adding
     * a second copy.
     */
    private void setGoodView(GoodListVo listVo) {
        if (linearLike.getChildCount() > 0) linearLike.removeAllViews();
        for (GoodListVo.ListBean good : listVo.list) {
            View view = UIUtils.inflate(R.layout.item_like);
            // Each item gets a fixed width scaled by AutoUtils from 250 design units, and wraps
            // its height.
            view.setLayoutParams(new RelativeLayout.LayoutParams(AutoUtils.getPercentWidthSize(250),
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            ImageView ivImg = view.findViewById(R.id.iv_img);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvSalePrice = view.findViewById(R.id.tv_sale_price);
            TextView tvMarkPrice = view.findViewById(R.id.tv_mark_price);

            // 商品图片
            ImageManager.load(_mActivity, ivImg, good.img, R.drawable.ic_placeholder_1);
            // 商品名称
            tvName.setText(good.name);
            // 商品价格
            tvSalePrice.setText(String.format("￥%s", good.salePrice));
            // 商品市场价
            tvMarkPrice.setText(String.format("￥%s", good.marketPrice));
            // OR-ing the flag adds the strike-through while keeping the paint flags already set on
            // the view.
            tvMarkPrice.setPaintFlags(tvMarkPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

            // 跳转 Activity
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between two detail activities by the host activity's simple class
                    // name. From GoodDetailActivity it opens GoodDetailTwoActivity, otherwise
                    // GoodDetailActivity, and posts the matching event first. The item supplies
                    // the product and seller ids, while the seller name and cart flag come from
                    // this fragment.
                    if (_mActivity.getClass().getSimpleName().equals("GoodDetailActivity")) {
                        EventBus.getDefault().post(new GoodDetailTwoEvent());
                        startActivity(GoodDetailTwoActivity.goIntent(_mActivity, good.pid, good.sellerId,
                                mSellerName, mHasCart));
                    } else {
                        EventBus.getDefault().post(new GoodDetailEvent());
                        startActivity(GoodDetailActivity.goIntent(_mActivity, good.pid, good.sellerId,
                                mSellerName, mHasCart));
                    }
                }
            });
            linearLike.addView(view);
        }
    }

    /**
     * 设置商品轮播图
     */
    private void setConvenientBanner(List<String> list) {
        // Each banner page gets its own holder, which inflates one ImageView and loads that page's
        // url into it.
        mConvenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder() {
                        return new Holder<String>() {

                            ImageView imageView;

                            @Override
                            public View createView(Context context) {
                                // The root of item_image must be an ImageView, or this cast fails.
                                imageView = (ImageView) LayoutInflater.from(context)
                                        .inflate(R.layout.item_image, null);
                                return imageView;
                            }

                            @Override
                            public void UpdateUI(Context context, int position, String data) {
                                ImageManager.load(context, imageView, data, R.drawable.ic_placeholder_2);
                            }
                        };
                    }
                }, list)
                // 设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.home_banner_hollow_circle,
                        R.drawable.home_banner_solid_round})
                // 设置自动切换（同时设置了切换时间间隔）
                .startTurning(5000);
    }
}
