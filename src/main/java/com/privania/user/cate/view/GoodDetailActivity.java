/*
 * Shows one product's detail in three pager tabs, with a bottom bar for favouriting, the cart and
 * purchase. initView reads the launch extras and builds the tab indicator, and loadData requests
 * the product detail and the cart. showContentView sorts every presenter response by its URL to
 * fill the pager, flip the favourite icon or recount the cart badge. Add-to-cart and buy-now both
 * open a spec dialog built on first use: the values picked per spec group are joined into a key
 * that selects the matching product in setSpecData. The dialog's confirm either syncs an updated
 * cart list or opens order confirmation. Favouriting and the spec dialog do nothing until
 * mGoodDetailVo has arrived.
 */
package com.privania.user.cate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.utils.LogUtils;
import com.valrabex.wrapper.utils.NumberUtils;
import com.valrabex.wrapper.utils.UIUtils;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.bean.event.GoodDetailEvent;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.event.PaySuccessEvent;
import com.privania.user.cart.presenter.CartPresenter;
import com.privania.user.cart.view.CartActivity;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.bean.GoodBean;
import com.privania.user.cate.adapter.ViewPageAdapter;
import com.privania.user.cate.vo.GoodDetailVo;
import com.privania.user.cate.vo.bean.CollectionBean;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLinearLayout;
import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.SolveViewPager;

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

public class GoodDetailActivity extends WrapperSwipeActivity<CartPresenter> implements View.OnClickListener {

    @BindView(R.id.tv_sold_out)
    TextView tvSoldOut;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.tv_add_car)
    TextView tvAddCar;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    /**
     * Seller whose goods are shown and counted in the cart badge; it falls back to the stored
     * "branchid" preference when no non-negative seller id was passed.
     */
    private int mSellerId;
    private String mSellerName;
    private String mGoodId;
    private ViewPageAdapter mAdapter;
    private GoodDetailVo mGoodDetailVo;
    /**
     * One request map shared by the detail request and the favourite requests; setIsCollection
     * clears it before reuse.
     */
    private ArrayMap<String, Serializable> mParams;
    private CollectionBean mCollectionBean;
    /**
     * Set just before the add-to-cart sync so that the next cart response shows the success toast
     * and sets the result, then is reset.
     */
    private boolean hasAdd;
    /**
     * When true, leaving by the return button, or opening the cart through the main screen, first
     * posts PaySuccessEvent.
     */
    private boolean mHasCart;
    private List<CartListVo.GoodsListBean> mGoodList;
    /**
     * True when the seller differs from the stored "branchid"; passed on to order confirmation.
     */
    private boolean isStore;
    private int mCartNum;
    private MaterialDialog specDialog;
    private ImageView specGoodIv;
    private TextView specPriceTv;
    private TextView specNameTv;
    private LinearLayout spacLay;
    private ImageView reduceIv;
    private ImageView increaseIv;
    private EditText goodNumEt;
    private TextView confirmTv;
    /**
     * 1 after add-to-cart, 2 after buy-now; decides what the dialog's confirm does.
     */
    private int goType;
    /**
     * One slot per spec group, in specToSpec order, holding the chosen value id as text or null
     * while that group has no choice.
     */
    private String[] mSpecKey;
    /**
     * Parallel to mSpecKey, holding "group:value" labels for the chosen values.
     */
    private String[] mSpecValue;
    private StringBuilder mSpecKeyword = new StringBuilder();
    /**
     * Product id and stock of the sku last matched by setSpecData; addGood and the confirm check
     * read them.
     */
    private int mSpecGoodId;
    private int mStockQty;

    /**
     * Builds the launch intent; the four extras written here are the ones initView reads back.
     */
    public static Intent goIntent(Context context, String good_id, int sellerId, String sellerName, boolean hasCart) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("good_id", good_id);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("sellerName", sellerName);
        intent.putExtra("hasCart", hasCart);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mGoodId = intent.getStringExtra("good_id");
        // A missing sellerId extra reads as -1 and so also takes the preference branch, which
        // defaults to 0.
        if (intent.getIntExtra("sellerId", -1) < 0) {
            mSellerId = PreferenceUtils.getPreference(this, "branchid", 0);
        } else {
            mSellerId = intent.getIntExtra("sellerId", -1);
        }
        mSellerName = intent.getStringExtra("sellerName");
        mHasCart = intent.getBooleanExtra("hasCart", false);
        isStore = PreferenceUtils.getPreference(this, "branchid", 0) != mSellerId;
        mParams = new ArrayMap<>();
        mCollectionBean = new CollectionBean();
        mGoodList = new ArrayList<>();
        // Three tab titles, matching the three fragments initFragment later supplies in the same
        // order.
        List<String> list = new ArrayList<>();
        list.add("商品");
        list.add("详情");
        list.add("评价");
        initIndicator(mIndicator, list, 0);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The product id and seller id sent with the detail request; its response is handled in
        // showContentView.
        mParams.put("pid", mGoodId);
        mParams.put("oid", mSellerId);
        presenter.postData("api/product_product/index", mParams, GoodDetailVo.class);
        // Also fetches the cart at once, so the badge count for this seller is shown without
        // waiting for user action.
        presenter.getCartData(1, null);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Responses are matched by substring of the request URL, so each branch handles exactly
        // one endpoint.
        if (url.contains("api/product_product/index")) {
            mGoodDetailVo = (GoodDetailVo) dataVo;
            setData();
        } else if (url.contains("api/member_favorite/cancel")) {
            mGoodDetailVo.isFavorite = false;
            ivCollection.setSelected(mGoodDetailVo.isFavorite);
            showToast("取消收藏成功");
            // Result code 1 is set only when a favourite is removed, telling the caller that its
            // list may have changed.
            setResult(1);
        } else if (url.contains("api/member_favorite/add")) {
            mGoodDetailVo.isFavorite = true;
            ivCollection.setSelected(mGoodDetailVo.isFavorite);
            showToast("收藏成功");
        } else if (url.contains("sales/shoppingCart/sync")) {
            CartListVo cartListVo = (CartListVo) dataVo;
            mGoodList = cartListVo.goodsList;
            mCartNum = 0;
            // Counts only this seller's items: e.g. entries of seller 5 with qty 2 and 3 plus one
            // of seller 7 with qty 4 give mCartNum 5 when mSellerId is 5.
            for (CartListVo.GoodsListBean good : mGoodList) {
                if (mSellerId == good.sellerId) {
                    mCartNum += good.qty;
                }
            }
            tvCarNum.setText(String.valueOf(mCartNum));
            tvCarNum.setVisibility(View.VISIBLE);
            // Broadcasts the new count so other screens can update their badge for this seller.
            EventBus.getDefault().post(new CartNumEvent(mSellerId, mCartNum));
            if (hasAdd) {
                setResult(0, ShopActivity.goIntent(this));
                showToast("加入购物车成功");
                hasAdd = false;
            }
        }
    }

    @OnClick({2131755306, 2131755307, 2131755309, 2131755311, 2131755314, 2131755315})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                if (mHasCart) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                }
                onBackPressedSupport();
                break;
            case R.id.linear_collection:
                setIsCollection();
                break;
            case R.id.rel_car:
                // For a seller other than the stored branch, the seller's own cart screen opens;
                // otherwise the main screen opens after a TabChanged(3, true) event.
                if (PreferenceUtils.getPreference(this, "branchid", 0) != mSellerId) {
                    startActivity(CartActivity.goIntent(this, mSellerId, mSellerName, true));
                    break;
                } else {
                    if (mHasCart) {
                        EventBus.getDefault().post(new PaySuccessEvent());
                    }
                    EventBus.getDefault().post(new TabChanged(3, true));
                    startActivity(MainActivity.getIntent(this, true));
                }
                break;
            case R.id.tv_add_car:
                goType = 1;
                showSpec();
                break;
            case R.id.tv_buy_now:
                // Buy-now sends users who are not logged in to login before the dialog;
                // add-to-cart does not check here.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getClearTaskIntent(this));
                    break;
                }
                goType = 2;
                showSpec();
                break;
        }
    }

    /**
     * Builds a tab strip whose titles scroll the pager on click. A page listener feeds pager
     * changes back to the strip, so a swipe or a click both keep tab and page in step.
     */
    private void initIndicator(MagicIndicator indicator, final List<String> list, final int position) {
        CommonNavigator subtitleNavigator = new CommonNavigator(this);
        final FragmentContainerHelper containerHelper = new FragmentContainerHelper(indicator);
        subtitleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(list.get(index));
                // Text size and padding are given in design units and scaled to the screen by
                // AutoUtils.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28));
                simplePagerTitleView.setPadding(AutoUtils.getPercentWidthSize(22), 0, AutoUtils.getPercentWidthSize(22), 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(GoodDetailActivity.this, R.color.textLesser));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(GoodDetailActivity.this, R.color.textSuper));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                AutoUtils.autoSize(simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(GoodDetailActivity.this, R.color.colorRed));
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(subtitleNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                containerHelper.handlePageSelected(position);
            }
        });
        // Marks the initial tab selected in the strip before any page event has fired.
        subtitleNavigator.onPageSelected(position);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Page order must match the titles built in initView: product, description, then comments.
     */
    private List<WrapperMvpFragment> initFragment() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(GoodFragment.newInstance(mGoodDetailVo, mGoodId, mSellerId, mSellerName, mHasCart));
        list.add(GraphicFragment.newInstance(mGoodDetailVo.description));
        list.add(CommentFragment.newInstance(mGoodId, mSellerId));
        return list;
    }

    /**
     * Runs when the detail response arrives; copies the seller and product ids into the favourite
     * bean and builds the pager.
     */
    private void setData() {
        mCollectionBean.oid = mGoodDetailVo.sellerId;
        mCollectionBean.pid = mGoodDetailVo.id;
        ivCollection.setSelected(mGoodDetailVo.isFavorite);
        // With zero total stock, both buy buttons stop reacting to clicks and the sold-out label
        // shows instead.
        tvAddCar.setClickable(mGoodDetailVo.totalStockQty > 0);
        tvBuyNow.setClickable(mGoodDetailVo.totalStockQty > 0);
        tvSoldOut.setVisibility(mGoodDetailVo.totalStockQty > 0 ? View.GONE : View.VISIBLE);
        mAdapter = new ViewPageAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(mAdapter);
    }

    private void setIsCollection() {
        // Nothing to favourite until the detail has answered.
        if (mGoodDetailVo == null) return;
        mParams.clear();
        // Sends the bean as a one-element JSON array string under "pid"; add or cancel is chosen
        // by the current favourite state.
        mParams.put("pid", String.format("[%s]", JSON.toJSONString(mCollectionBean)));
        if (mGoodDetailVo.isFavorite) {
            presenter.postData("api/member_favorite/cancel", mParams, BaseVo.class);
        } else {
            presenter.postData("api/member_favorite/add", mParams, BaseVo.class);
        }
    }

    private void showSpec() {
        // The dialog, its view references and the spec rows are built once, on first open. Later
        // opens only re-run setSpecData, so the quantity and the chosen spec persist between
        // opens. Before the detail has answered there is nothing to show.
        if (mGoodDetailVo == null) return;
        if (specDialog == null) {
            specDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_spec, false)
                    .cancelable(true)
                    .build();
            Window window = specDialog.getWindow();
            window.setWindowAnimations(R.style.TransDialogAnim);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.translate);

            specGoodIv = ButterKnife.findById(specDialog, R.id.spec_good_iv);
            specPriceTv = ButterKnife.findById(specDialog, R.id.spec_price_tv);
            specNameTv = ButterKnife.findById(specDialog, R.id.spec_name_tv);
            spacLay = ButterKnife.findById(specDialog, R.id.spac_lay);
            reduceIv = ButterKnife.findById(specDialog, R.id.reduce_iv);
            increaseIv = ButterKnife.findById(specDialog, R.id.increase_iv);
            goodNumEt = ButterKnife.findById(specDialog, R.id.good_num_et);
            confirmTv = ButterKnife.findById(specDialog, R.id.confirm_tv);
            ButterKnife.findById(specDialog, R.id.dismiss_iv).setOnClickListener(this);
            ButterKnife.findById(specDialog, R.id.reduce_iv).setOnClickListener(this);
            ButterKnife.findById(specDialog, R.id.increase_iv).setOnClickListener(this);
            confirmTv.setOnClickListener(this);

            specGoodIv.setImageResource(R.drawable.ic_placeholder_1);
            if (mGoodDetailVo.img != null && mGoodDetailVo.img.size() != 0) {
                ImageManager.load(this, specGoodIv, mGoodDetailVo.img.get(0), R.drawable.ic_placeholder_1);
            }
            specNameTv.setText(mGoodDetailVo.name);
            // A fresh dialog starts at quantity 1, so reduce starts disabled, and increase is
            // enabled only when the product stock exceeds 1.
            goodNumEt.setText(String.valueOf(1));
            reduceIv.setEnabled(false);
            increaseIv.setEnabled(1 < mGoodDetailVo.stockQty);

            // Finds the spec key of the product whose id equals the detail's own id, so the dialog
            // opens with that product's values preselected; key stays null if none matches.
            String key = null;
            if (mGoodDetailVo.spec != null && mGoodDetailVo.spec.specToProduct != null) {
                for (GoodDetailVo.SpecBean.SpecToProductBean product : mGoodDetailVo.spec.specToProduct) {
                    if (product.id == mGoodDetailVo.id) {
                        key = String.valueOf(product.key);
                        break;
                    }
                }
            }
            initSpecView(key);
        }
        setSpecData();
        LogUtils.d("bj====" + mSpecGoodId);
        specDialog.show();
    }

    /**
     * Joins the non-empty entries of mSpecKey with "_" (e.g. {"12", null, "30"} gives "12_30") and
     * looks for the product with that key. An empty keyword takes the first product. When nothing
     * matches, the last pass leaves the base sale price shown and confirm disabled as sold out.
     */
    private void setSpecData() {
        mSpecKeyword.setLength(0);
        if (mSpecKey != null && mSpecKey.length > 0) {
            for (int i = 0; i < mSpecKey.length; i++) {
                if (!TextUtils.isEmpty(mSpecKey[i]))
                    mSpecKeyword.append(TextUtils.isEmpty(mSpecKeyword) ? mSpecKey[i] : "_" + mSpecKey[i]);
            }
        }
        LogUtils.d("bj==spec   -" + mSpecKeyword);
        if (mGoodDetailVo.spec != null && mGoodDetailVo.spec.specToProduct != null) {
            for (GoodDetailVo.SpecBean.SpecToProductBean product : mGoodDetailVo.spec.specToProduct) {
                if (mSpecKeyword.length() == 0 || mSpecKeyword.toString().equals(product.key)) {
                    specPriceTv.setText(String.format("￥%s", product.price));
                    mSpecGoodId = product.id;
                    mStockQty = product.stockQty;
                    // A matched sku with no stock keeps the dialog open but blocks confirm with
                    // the sold-out label.
                    if (mStockQty == 0) {
                        confirmTv.setEnabled(false);
                        confirmTv.setText("已售完");
                    } else {
                        confirmTv.setEnabled(true);
                        confirmTv.setText("确定");
                    }
                    break;
                } else {
                    specPriceTv.setText(String.format("￥%s", mGoodDetailVo.salePrice));
                    confirmTv.setEnabled(false);
                    confirmTv.setText("已售完");
                }
            }
        }
    }

    /**
     * Rebuilds one title-plus-tag-row block per spec group in spacLay, resizes mSpecKey and
     * mSpecValue to the group count, and preselects from key.
     */
    private void initSpecView(final String key) {
        if (spacLay != null && spacLay.getChildCount() > 0) {
            spacLay.removeAllViews();
        }
        if (mGoodDetailVo.spec != null && mGoodDetailVo.spec.specToSpec != null) {
            mSpecKey = new String[mGoodDetailVo.spec.specToSpec.size()];
            mSpecValue = new String[mGoodDetailVo.spec.specToSpec.size()];
            for (final GoodDetailVo.SpecBean.SpecToSpecBean specBean : mGoodDetailVo.spec.specToSpec) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView specSort = new TextView(this);
                specSort.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                specSort.setPadding(0, 0, 0, AutoUtils.getPercentWidthSize(24));
                specSort.setTextColor(UIUtils.getColor(R.color.textMain));
                specSort.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                specSort.setText(specBean.name);
                AutoUtils.autoTextSize(specSort);

                TagFlowLayout tagFlowLayout = new TagFlowLayout(this);
                tagFlowLayout.setSoundEffectsEnabled(false);
                tagFlowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tagFlowLayout.setPadding(0, 0, 0, AutoUtils.getPercentWidthSize(28));
                // Preselection looks for each value id among the key's "_"-joined ids, and the
                // first value of the group found there wins.
                if (key != null && specBean.value.size() > 0) {
                    for (int i = 0; i < specBean.value.size(); i++) {
                        // Padding both sides with "_" matches whole ids only: for key "12_30",
                        // value 30 matches but 3 does not.
                        if (("_" + key + "_").contains("_" + specBean.value.get(i).value + "_")) {
                            specBean.value.get(i).select = true;
                            mSpecKey[mGoodDetailVo.spec.specToSpec.indexOf(specBean)] = String.valueOf(specBean.value.get(i).value);
                            mSpecValue[mGoodDetailVo.spec.specToSpec.indexOf(specBean)] = String.format("%s:%s", specBean.name, specBean.value.get(i).name);
                            break;
                        }
                    }
                }
                final TagAdapter<GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean> tagAdapter = new TagAdapter<GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean>(specBean.value) {

                    @Override
                    public View getView(FlowLayout parent, int position, GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean valueBean) {
                        TextView valueTv = new TextView(linearLayout.getContext());
                        AutoLinearLayout.LayoutParams valueParams = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AutoUtils.getPercentWidthSize(50));
                        valueParams.setMargins(0, 0, AutoUtils.getPercentWidthSize(30), AutoUtils.getPercentWidthSize(30));
                        valueTv.setLayoutParams(valueParams);
                        valueTv.setPadding(AutoUtils.getPercentWidthSize(24), 0, AutoUtils.getPercentWidthSize(24), 0);
                        valueTv.setTextColor(UIUtils.getColor(R.color.selector_gray_red));
                        valueTv.setBackgroundResource(R.drawable.selector_select);
                        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                        valueTv.setGravity(Gravity.CENTER);
                        valueTv.setText(valueBean.name);
                        AutoUtils.autoTextSize(valueTv);
                        // The select flag on each value, not the flow layout's own selection,
                        // decides the highlighted style, so notifyDataChanged redraws from these
                        // flags.
                        if (valueBean.select) {
                            valueTv.setTextColor(getResources().getColor(R.color.price_red));
                            valueTv.setBackgroundResource(R.drawable.selected3);
                        } else {
                            valueTv.setTextColor(getResources().getColor(R.color.textLesser));
                            valueTv.setBackgroundResource(R.drawable.selected3_gray);
                        }
                        return valueTv;
                    }

                };
                tagFlowLayout.setAdapter(tagAdapter);
                tagFlowLayout.setMaxSelectCount(1);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Clicking the value already chosen does nothing; otherwise the group's
                        // flags are cleared so one value per group stays chosen, and the sku and
                        // price are looked up again.
                        if (!specBean.value.get(position).select) {
                            for (GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean value : specBean.value) {
                                value.select = false;
                            }
                            specBean.value.get(position).select = true;
                            mSpecKey[mGoodDetailVo.spec.specToSpec.indexOf(specBean)] = String.valueOf(specBean.value.get(position).value);
                            mSpecValue[mGoodDetailVo.spec.specToSpec.indexOf(specBean)] = String.format("%s:%s\b", specBean.name, specBean.value.get(position).name);
                            setSpecData();
                            tagAdapter.notifyDataChanged();
                        }
                        return true;
                    }
                });
                tagFlowLayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
                linearLayout.addView(specSort);
                linearLayout.addView(tagFlowLayout);
                spacLay.addView(linearLayout);
            }
        }
    }

    /**
     * Handles the spec dialog's controls; the listeners are attached once in showSpec.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_iv:
                specDialog.dismiss();
                break;
            case R.id.reduce_iv:
                // The quantity stays between 1 and the product-level stockQty, not the selected
                // spec's mStockQty. A field that holds no number counts as 0.
                int goodNum = NumberUtils.parseInt(goodNumEt.getText().toString(), 0);
                if (goodNum > 1) {
                    goodNumEt.setText(String.valueOf(--goodNum));
                    reduceIv.setEnabled(goodNum > 1);
                    increaseIv.setEnabled(goodNum < mGoodDetailVo.stockQty);
                }
                break;
            case R.id.increase_iv:
                goodNum = NumberUtils.parseInt(goodNumEt.getText().toString(), 0);
                if (goodNum < mGoodDetailVo.stockQty) {
                    goodNumEt.setText(String.valueOf(++goodNum));
                    reduceIv.setEnabled(goodNum > 1);
                    increaseIv.setEnabled(goodNum < mGoodDetailVo.stockQty);
                }
                break;
            case R.id.confirm_tv:
                // The quantity, typed or not, runs from 1 to the chosen spec's stock.
                int qty = NumberUtils.parseInt(goodNumEt.getText().toString(), 0);
                if (qty < 1 || qty > mStockQty) {
                    showToast(qty < 1 ? "请输入购买数量" : "剩余库存不足");
                    return;
                }
                // Add-to-cart merges the new good into the current cart list through the presenter
                // and syncs it; the response comes back through showContentView with hasAdd set.
                if (goType == 1) {
                    if (mStockQty == 0) {
                        showToast("剩余库存不足");
                        return;
                    } else {
                        hasAdd = true;
                        presenter.getCartData(1, presenter.getCartGood(mGoodList, addGood()));
                    }
                } else if (goType == 2 || goType == 3) {
                    if (!WrapperApplication.isLogin()) {
                        startActivity(LoginActivity.getClearTaskIntent(this));
                        return;
                    }
                    if (mStockQty == 0) {
                        showToast("剩余库存不足");
                        return;
                    } else {
                        // Buy-now sends only this one good, as a JSON list, to order confirmation
                        // and does not touch the cart.
                        List<GoodBean> list = new ArrayList<>();
                        list.add(addGood());
                        startActivity(ConfirmOrderActivity.goIntent(this, mSellerId, "MALL_ORDER", JSON.toJSONString(list), isStore));
                    }
                }
                // The dialog closes only after an accepted confirm; the early returns above leave
                // it open.
                if (specDialog.isShowing())
                    specDialog.dismiss();
                break;
        }
    }

    /**
     * Builds the cart or order line from the matched sku id and the typed quantity; it is only
     * reached after confirm has checked that the quantity parses to at least 1.
     */
    private GoodBean addGood() {
        GoodBean good = new GoodBean();
        good.setId(mSpecGoodId);
        good.setSellerId(mGoodDetailVo.sellerId);
        good.setQty(Integer.parseInt(goodNumEt.getText().toString()));
        // Marks the line as chosen.
        good.setIsChoose(1);
        return good;
    }

    /**
     * Any GoodDetailEvent closes this screen.
     */
    @Subscribe
    public void onEvent(GoodDetailEvent event) {
        finish();
    }

    /**
     * After a payment, reloads the cart so the badge drops the items just paid for.
     */
    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        presenter.getCartData(1, null);
    }
}
