/*
 * Shows one goods item's detail screen: a three-tab pager for the goods, its description and its
 * reviews, plus favouriting, a cart badge and a bottom dialog for choosing a spec before adding to
 * the cart or buying. initView reads the intent extras and builds the tab bar, and loadData
 * requests the detail and syncs the cart. showContentView sends each response by its path: the
 * detail fills the pager, favourite replies flip the heart, and cart syncs refresh the badge. In
 * the spec dialog, the chosen value ids per spec group are joined with "_" and matched against
 * specToProduct keys to pick the SKU id, price and stock. The dialog's confirm button either
 * resyncs the cart with the new good or opens order confirmation, and favouriting and the dialog
 * both wait until the detail has loaded.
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
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.LogUtils;
import com.valrabex.wrapper.utils.NumberUtils;
import com.valrabex.wrapper.utils.UIUtils;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.bean.event.GoodDetailTwoEvent;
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

public class GoodDetailTwoActivity extends WrapperSwipeActivity<MvpBasePresenter> implements View.OnClickListener {
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    private ViewPageAdapter mAdapter;
    @BindView(R.id.tv_add_car)
    TextView tvAddCar;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.tv_sold_out)
    TextView tvSoldOut;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    private String mGoodId;
    private GoodDetailVo mGoodDetailVo;
    private CollectionBean mCollectionBean;
    private ArrayMap<String, Serializable> mParams;
    private MaterialDialog specDialog;
    private ImageView specGoodIv, reduceIv, increaseIv;
    private TextView specPriceTv, specNameTv, confirmTv;
    private EditText goodNumEt;
    private LinearLayout spacLay;
    /**
     * Rebuilt from mSpecKey on every setSpecData call and compared with each product key in
     * specToProduct.
     */
    private StringBuilder mSpecKeyword = new StringBuilder();
    /**
     * Holds one selected value id per spec group, indexed like specToSpec; a group with nothing
     * chosen stays null and is skipped when the keyword is joined.
     */
    private String[] mSpecKey;
    /**
     * Holds a "group:value" label per spec group, written whenever a value is preselected or
     * clicked.
     */
    private String[] mSpecValue;
    /**
     * Holds the id of the specToProduct entry that matched the last keyword; addGood sends it as
     * the cart or order item id.
     */
    private int mSpecGoodId;
    /**
     * Holds the stock of the matched SKU; confirm rejects any quantity above it.
     */
    private int mStockQty;
    private int goType; // 1 加购物车 2 立即下单
    /**
     * Holds the sum of qty over cart items whose sellerId equals mSellerId, as computed in the
     * cart sync branch.
     */
    private int mCartNum;
    private CartPresenter mCartPresenter;
    /**
     * Holds the cart list from the latest sync; it is passed to getCartGood together with the new
     * item when adding.
     */
    private List<CartListVo.GoodsListBean> mGoodList;
    private int mSellerId;
    /**
     * When true, leaving through the back arrow or the same-seller cart posts a PaySuccessEvent
     * first.
     */
    private boolean mHasCart;
    private String mSellerName;
    /**
     * True when this seller differs from the "branchid" preference; it is passed on to
     * ConfirmOrderActivity.
     */
    private boolean isStore;

    /**
     * The extra keys written here are the ones initView reads back; a negative sellerId makes the
     * screen fall back to the stored "branchid".
     */
    public static Intent goIntent(Context context, String gid, int sellerId, String sellerName,boolean hasCart) {
        Intent intent = new Intent(context, GoodDetailTwoActivity.class);
        intent.putExtra("good_id", gid);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("sellerName",sellerName);
        intent.putExtra("hasCart",hasCart);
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
    protected void initView(Bundle savedInstanceState, TitleView titleView, final Intent intent) {
        mGoodId = intent.getStringExtra("good_id");
        // A missing extra also reads as -1, so for example goIntent(ctx, "88", -1, name, false)
        // ends with mSellerId taken from the "branchid" preference, or 0 if it is unset.
        if (intent.getIntExtra("sellerId", -1)<0) {
            mSellerId = PreferenceUtils.getPreference(this,"branchid",0);
        }else{
            mSellerId= intent.getIntExtra("sellerId", -1);
        }
        mSellerName = intent.getStringExtra("sellerName");
        mHasCart = intent.getBooleanExtra("hasCart",false);
        // The preference is read again rather than reused, so a screen opened for seller 5 while
        // "branchid" is 5 gets isStore false.
        isStore = PreferenceUtils.getPreference(this, "branchid", 0).intValue() != mSellerId;
        mParams = new ArrayMap<>();
        mCollectionBean = new CollectionBean();
        // A second presenter attached to this activity handles the cart; showContentView handles
        // its list reply through the shoppingCart sync branch.
        mCartPresenter = new CartPresenter();
        mCartPresenter.attachView(this);
        mGoodList = new ArrayList<>();
        // The titles are goods, details and reviews; their order must match the fragment order in
        // initFragment, since a tab click selects the pager page with the same index.
        final List<String> datas = new ArrayList<>();
        datas.add("商品");
        datas.add("详情");
        datas.add("评价");
        initIndicator(mIndicator, datas,0);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // mParams is shared with the favourite calls, which clear it, so these two entries exist
        // only until the first favourite tap.
        mParams.put("pid", mGoodId);
        mParams.put("oid", mSellerId);
        // The reply arrives in showContentView, where the product_product path sends it to
        // setData.
        presenter.postData("api/product_product/index", mParams, GoodDetailVo.class);
        //获取购物车商品列表
        mCartPresenter.getCartData(1, null);
    }

    @Override
    public void showContentView(String path, BaseVo dataVo) {
        // Matching uses contains on the path, so each branch must test a substring that no other
        // request path shares.
        if (path.contains("api/product_product/index")) {
            mGoodDetailVo = (GoodDetailVo) dataVo;
            setData();
        } else if (path.contains("api/member_favorite/cancel")) {
            // The local flag and the heart are changed only after the server confirms, not when
            // the user taps.
            mGoodDetailVo.isFavorite = false;
            ivCollection.setSelected(mGoodDetailVo.isFavorite);
            showToast("取消收藏成功");
        } else if (path.contains("api/member_favorite/add")) {
            mGoodDetailVo.isFavorite = true;
            ivCollection.setSelected(mGoodDetailVo.isFavorite);
            showToast("收藏成功");
        } else if (path.contains("sales/shoppingCart/sync")) {
            CartListVo cartListVo = (CartListVo) dataVo;
            mGoodList = cartListVo.goodsList;
            // Example: cart items (seller 5, qty 2), (seller 5, qty 1) and (seller 7, qty 4) with
            // mSellerId 5 give a badge of 3, which is also posted as a CartNumEvent.
            mCartNum = 0;
            for (CartListVo.GoodsListBean good : mGoodList) {
                if (mSellerId == good.sellerId)
                    mCartNum += good.qty;
            }
            tvCarNum.setText(String.valueOf(mCartNum));
            tvCarNum.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new CartNumEvent(mSellerId,mCartNum));
            // hasAdd is set only by the add-to-cart confirm, so the initial sync from loadData
            // refreshes the badge without the success toast or result.
            if (hasAdd) {
                setResult(0,ShopActivity.goIntent(this));
                showToast("加入购物车成功");
                hasAdd = false;
            }
        }
    }

    /**
     * Set just before an add-to-cart sync and cleared once its reply has been handled.
     */
    private boolean hasAdd;

    @OnClick({R.id.iv_return, R.id.linear_collection, R.id.tv_add_car, R.id.tv_buy_now, R.id.rel_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                // The event is posted before the back navigation, so its subscribers run while
                // this screen is still open.
                if (mHasCart){
                    EventBus.getDefault().post(new PaySuccessEvent());
                }
                onBackPressedSupport();
                break;
            case R.id.linear_collection:
                setIsCollection();
                break;
            case R.id.rel_car:
                // A seller other than the stored "branchid" gets its own CartActivity; the stored
                // seller instead posts TabChanged(3, true) and returns to MainActivity.
                if (PreferenceUtils.getPreference(this,"branchid",0).intValue() != mSellerId) {
                    startActivity(CartActivity.goIntent(this,mSellerId,mSellerName,true));
                    break;
                }
                if (mHasCart){
                    EventBus.getDefault().post(new PaySuccessEvent());
                }
                EventBus.getDefault().post(new TabChanged(3,true));
                startActivity(MainActivity.getIntent(this,true));
                break;
            case R.id.tv_add_car:
                // Adding to the cart does not check login here, while buying now sends a
                // logged-out user to login before the dialog opens.
                goType = 1;
                showSpec();
                break;
            case R.id.tv_buy_now:
                if(!WrapperApplication.isLogin()){
                    startActivity(LoginActivity.getClearTaskIntent(this));
                }else{
                    goType = 2;
                    showSpec();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tab clicks move the pager, and pager changes move the indicator through
     * FragmentContainerHelper, so the two stay in step in both directions; position is the tab
     * selected first.
     */
    private void initIndicator(final MagicIndicator magicIndicator, final List<String> datas,final int position) {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(datas.get(index));
                // Text size and padding come from AutoUtils percentage scaling, so they follow the
                // screen size rather than fixed pixels.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(26));
                simplePagerTitleView.setPadding(AutoUtils.getPercentWidthSize(22),0,AutoUtils.getPercentWidthSize(22),0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(GoodDetailTwoActivity.this, R.color.textLesser));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(GoodDetailTwoActivity.this, R.color.textSuper));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(GoodDetailTwoActivity.this, R.color.colorRed));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
        // The navigator and the pager are both set to the same starting index so the indicator
        // matches the first page.
        commonNavigator.onPageSelected(position);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Needs mGoodDetailVo to be loaded; index 0 is goods, 1 is description and 2 is reviews, the
     * same order as the tab titles.
     */
    private List<WrapperMvpFragment> initFragment() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(GoodFragment.newInstance(mGoodDetailVo,mGoodId,mSellerId,mSellerName,mHasCart));
        list.add(GraphicFragment.newInstance(mGoodDetailVo.description));
        list.add(CommentFragment.newInstance(mGoodId,mSellerId));
        return list;
    }

    // 设置数据
    private void setData() {
        // These ids come from the detail rather than the intent, and setIsCollection serializes
        // them as the favourite request body.
        mCollectionBean.oid = mGoodDetailVo.sellerId;
        mCollectionBean.pid = mGoodDetailVo.id;
        ivCollection.setSelected(mGoodDetailVo.isFavorite);
        // With totalStockQty at 0 or below, both buy buttons stop taking clicks and the sold-out
        // label shows instead.
        tvAddCar.setClickable(mGoodDetailVo.totalStockQty > 0);
        tvBuyNow.setClickable(mGoodDetailVo.totalStockQty > 0);
        tvSoldOut.setVisibility(mGoodDetailVo.totalStockQty > 0 ? View.GONE : View.VISIBLE);
        // Each detail reply builds a new adapter with a new set of fragments.
        mAdapter = new ViewPageAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(mAdapter);
    }

    // 收藏或取消收藏
    private void setIsCollection() {
        // Nothing to favourite until the detail has answered.
        if (mGoodDetailVo == null) return;
        // Clearing drops pid and oid from the detail request, and pid is then set to the
        // collection bean's JSON wrapped in brackets as a one-item array.
        mParams.clear();
        mParams.put("pid", String.format("[%s]", JSON.toJSONString(mCollectionBean)));
        // The current flag picks cancel or add; it changes only when showContentView handles the
        // reply.
        if (mGoodDetailVo.isFavorite) {
            presenter.postData("api/member_favorite/cancel", mParams, BaseVo.class);
        } else {
            presenter.postData("api/member_favorite/add", mParams, BaseVo.class);
        }
    }

    // 显示规格选择弹窗
    private void showSpec() {
        // The dialog and its spec views are built only once per activity. Later opens keep the
        // previous selection and quantity, and only setSpecData runs again. Before the detail has
        // answered there is nothing to show.
        if (mGoodDetailVo == null) return;
        if (specDialog == null) {
            // The dialog opens from the bottom, fills the screen width and has a transparent
            // window background.
            specDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_spec, false)
                    .cancelable(true)
                    .build();
            Window window = specDialog.getWindow();
            window.setWindowAnimations(R.style.TransDialogAnim);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.translate);
            specGoodIv = ButterKnife.findById(specDialog, R.id.spec_good_iv);
            specPriceTv = ButterKnife.findById(specDialog, R.id.spec_price_tv);
            specNameTv = ButterKnife.findById(specDialog, R.id.spec_name_tv);
            spacLay = ButterKnife.findById(specDialog, R.id.spac_lay);
            reduceIv = ButterKnife.findById(specDialog, R.id.reduce_iv);
            increaseIv = ButterKnife.findById(specDialog, R.id.increase_iv);
            goodNumEt = ButterKnife.findById(specDialog, R.id.good_num_et);
            confirmTv = ButterKnife.findById(specDialog, R.id.confirm_tv);
            // Dismiss, minus, plus and confirm all go to this activity's onClick.
            ButterKnife.findById(specDialog, R.id.dismiss_iv).setOnClickListener(this);
            ButterKnife.findById(specDialog, R.id.reduce_iv).setOnClickListener(this);
            ButterKnife.findById(specDialog, R.id.increase_iv).setOnClickListener(this);
            confirmTv.setOnClickListener(this);
            specGoodIv.setImageResource(R.drawable.ic_placeholder_1);
            // The first image is used only when the list is non-empty; otherwise the placeholder
            // stays.
            if (mGoodDetailVo.img.size() != 0)
                ImageManager.load(this, specGoodIv, mGoodDetailVo.img.get(0), R.drawable.ic_placeholder_1);
            specNameTv.setText(mGoodDetailVo.name);
            // The quantity starts at 1 with minus disabled, and plus is enabled only when the
            // goods' stockQty is above 1.
            goodNumEt.setText(String.valueOf(1));
            reduceIv.setEnabled(false);
            increaseIv.setEnabled(1 < mGoodDetailVo.stockQty);
            // The product whose id equals the goods id supplies the key used to preselect spec
            // values; with no such product, key stays null and nothing is preselected.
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

    // 设置sku选择的值
    private void setSpecData() {
        // Example: mSpecKey {"12", null, "30"} gives the keyword "12_30", since the null group is
        // skipped and only the later ids get a "_" prefix.
        mSpecKeyword.setLength(0);
        if (mSpecKey != null && mSpecKey.length > 0) {
            for (int i = 0; i < mSpecKey.length; i++) {
                if (!TextUtils.isEmpty(mSpecKey[i]))
                    mSpecKeyword.append(TextUtils.isEmpty(mSpecKeyword) ? mSpecKey[i] : "_" + mSpecKey[i]);
            }
        }
        LogUtils.d("bj==spec   -" + mSpecKeyword);
        // Without spec data nothing here runs, so the price text is not set and mStockQty keeps
        // its old value (0 at first), which makes confirm report insufficient stock.
        if (mGoodDetailVo.spec != null && mGoodDetailVo.spec.specToProduct != null) {
            for (GoodDetailVo.SpecBean.SpecToProductBean product : mGoodDetailVo.spec.specToProduct) {
                // An empty keyword takes the first product, and a match stops the loop; if no key
                // matches, the last non-matching pass leaves the base salePrice and a disabled
                // sold-out button, while mSpecGoodId and mStockQty keep their earlier values.
                if (mSpecKeyword.length() == 0 || mSpecKeyword.toString().equals(product.key)) {
                    specPriceTv.setText(String.format("￥%s", product.price));
                    mSpecGoodId = product.id;
                    mStockQty = product.stockQty;
                    // A matched SKU with zero stock disables confirm and labels it sold out (已售完);
                    // otherwise confirm is re-enabled with the 确定 label.
                    if (mStockQty == 0) { // 无库存
                        confirmTv.setEnabled(false);
                        confirmTv.setText("已售完");
                        break;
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
     * Rebuilds the spec area from scratch, adding one vertical block per spec group with its name
     * above a single-choice tag row, and resets both index arrays.
     */
    private void initSpecView(final String key) {
        if (spacLay != null && spacLay.getChildCount() > 0)
            spacLay.removeAllViews();
        if (mGoodDetailVo.spec != null && mGoodDetailVo.spec.specToSpec != null) {
            // Both arrays are indexed by the position of the spec group in specToSpec.
            mSpecKey = new String[mGoodDetailVo.spec.specToSpec.size()];
            mSpecValue = new String[mGoodDetailVo.spec.specToSpec.size()];
            for (final GoodDetailVo.SpecBean.SpecToSpecBean specBean : mGoodDetailVo.spec.specToSpec) {
                final LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                TextView specSort = new TextView(this);
                specSort.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                specSort.setPadding(0, 0, 0, AutoUtils.getPercentWidthSize(24));
                specSort.setTextColor(UIUtils.getColor(R.color.textMain));
                specSort.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                specSort.setText(specBean.name);
                AutoUtils.autoTextSize(specSort);

                final TagFlowLayout tagFlowLayout = new TagFlowLayout(this);
                tagFlowLayout.setSoundEffectsEnabled(false);
                tagFlowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tagFlowLayout.setPadding(0, 0, 0, AutoUtils.getPercentWidthSize(28));
                // Example: key "12_30" is wrapped as "_12_30_", which contains "_30_" but not
                // "_3_", so value 30 is selected and value 3 is not.
                if (key != null && specBean.value.size() > 0) {
                    for (int i = 0; i < specBean.value.size(); i++) {
                        // The value id is looked for among the key's "_"-joined ids, and the first
                        // value in a group found there is selected.
                        if (("_" + key + "_").contains("_" + specBean.value.get(i).value + "_")) {
                            specBean.value.get(i).select = true;
                            mSpecKey[mGoodDetailVo.spec.specToSpec.indexOf(specBean)] = String.valueOf(specBean.value.get(i).value);
                            mSpecValue[mGoodDetailVo.spec.specToSpec.indexOf(specBean)] = String.format("%s:%s", specBean.name, specBean.value.get(i).name);
                            break;
                        }
                    }
                }
                // Tag look depends on each ValueBean's select flag rather than on TagFlowLayout's
                // own checked state, so the flags must be updated before notifyDataChanged.
                final TagAdapter<GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean> tagAdapter = new TagAdapter<GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean>(specBean.value) {

                    @Override
                    public View getView(FlowLayout parent, int position, GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean valueBean) {
                        TextView valueTv = new TextView(linearLayout.getContext());
                        AutoLinearLayout.LayoutParams valueParams = new AutoLinearLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, AutoUtils.getPercentWidthSize(50));
                        valueParams.setMargins(0, 0, AutoUtils.getPercentWidthSize(30), AutoUtils.getPercentWidthSize(30));
                        valueTv.setLayoutParams(valueParams);
                        valueTv.setPadding(AutoUtils.getPercentWidthSize(24), 0, AutoUtils.getPercentWidthSize(24), 0);
                        valueTv.setTextColor(UIUtils.getColor(R.color.selector_gray_red));
                        valueTv.setBackgroundResource(R.drawable.selector_select);
                        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                        valueTv.setGravity(Gravity.CENTER);
                        valueTv.setText(valueBean.name);
                        AutoUtils.autoTextSize(valueTv);
                        // These colors and drawables replace the selector-based ones set just
                        // above.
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
                // Only one tag per group can be chosen.
                tagFlowLayout.setMaxSelectCount(1);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Tapping the already selected value does nothing; otherwise the group's
                        // flags are cleared, the new value is recorded under the group's index,
                        // and the SKU and tags are refreshed. Returning true reports the tap as
                        // handled.
                        if (!specBean.value.get(position).select) {
                            for (GoodDetailVo.SpecBean.SpecToSpecBean.ValueBean value : specBean.value)
                                value.select = false;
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
     * Handles the spec dialog's controls, which are wired in showSpec.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_iv:
                specDialog.dismiss();
                break;
            case R.id.reduce_iv:
                // The quantity is parsed from the edit text; one that holds no number counts as 0.
                // The upper bound is the goods' stockQty, not the selected SKU's stock.
                int goodNum = NumberUtils.parseInt(goodNumEt.getText().toString(), 0);
                // Example: with stockQty 5 and the field at "5", minus gives 4, keeps minus
                // enabled and enables plus again, since 4 < 5.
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
                // Example: with mStockQty 3, typing 4 shows the insufficient-stock toast, and an
                // empty field shows the enter-a-quantity toast; in both cases the dialog stays
                // open.
                if (qty < 1 || qty > mStockQty) {
                    showToast(qty < 1 ? "请输入购买数量" : "剩余库存不足");
                    break;
                }
                if (goType == 1) {
                    if (mStockQty == 0) {
                        showToast("剩余库存不足");
                        break;
                    }
                    // Set before the request so the sync reply shows the success toast and sets
                    // the result for this add only.
                    hasAdd = true;
                    // The current cart list and the new GoodBean go to getCartGood, and its result
                    // is sent with getCartData, so the reply comes back through the cart sync
                    // branch.
                    mCartPresenter.getCartData(1, mCartPresenter.getCartGood(mGoodList, addGood()));
                } else if (goType == 2 || goType == 3) {
                    if (!WrapperApplication.isLogin()) {
                        startActivity(LoginActivity.getClearTaskIntent(this));
                        break;
                    }else {
                        if (mStockQty == 0) {
                            showToast("剩余库存不足");
                            break;
                        }
                        List<GoodBean> list = new ArrayList<>();
                        list.add(addGood());
                        // The order screen gets a single-item JSON list, the "MALL_ORDER" type and
                        // isStore.
                        startActivity(ConfirmOrderActivity.goIntent(this, mSellerId, "MALL_ORDER", JSON.toJSONString(list), isStore));
                    }
                }
                // Reached after a cart add or an order start; the login redirect and the stock
                // toasts leave earlier and keep the dialog open.
                if (specDialog.isShowing()) specDialog.dismiss();
                break;
            default:
                break;
        }
    }

    // 添加商品
    private GoodBean addGood() {
        // Called only from the confirm branches, after the quantity text has been checked to parse
        // to a value from 1 to mStockQty, so the parseInt below gets a number.
        GoodBean good = new GoodBean();
        good.setId(mSpecGoodId);
        good.setSellerId(mGoodDetailVo.sellerId);
        good.setQty(Integer.parseInt(goodNumEt.getText().toString()));
        good.setIsChoose(1);
        return good;
    }

    @Subscribe
    public void onEvent(GoodDetailTwoEvent e) {
        finish();
    }
}
