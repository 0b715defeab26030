/*
 * Shows the order confirmation screen for one seller's cart. It posts the cart to a preview
 * endpoint, fills the screen from the first order returned, and on pay posts the same parameters
 * to an order-generate endpoint, then opens a result or payment screen. Each choice (pickup or
 * delivery, address, coupon, cash voucher, delivery time, invoice, wallet and bonus use) is
 * written into the shared mJsonParams object, which is serialized as the "cop" value of mParams on
 * each request. Price-changing choices call getData again so the server recalculates the totals.
 * Using a wallet or bonus balance first requires the pay-password dialog, or a prompt to set a
 * password.
 */
package com.privania.user.cart.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.joooonho.SelectableRoundedImageView;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.bean.event.InfoChanged;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.adapter.CouponItemAdapter;
import com.privania.user.cart.adapter.DeliveryAdapter;
import com.privania.user.cart.event.PaySuccessEvent;
import com.privania.user.cart.vo.ConfirmOrderVo;
import com.privania.user.cart.vo.CreateOrderVo;
import com.privania.user.cart.vo.bean.InvoiceBean;
import com.privania.user.cart.vo.bean.OrderGoodBean;
import com.privania.user.me.bean.vo.AddressListVo;
import com.privania.user.me.ui.settings.UpdataPayPwasswordGetCodeActvity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.me.ui.settings.addr.AddressManageActivity;
import com.privania.user.utils.DoubleUtil;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 类    名：ConfirmOrderActivity
 *
 * @overview 订单确认页
 */
public class ConfirmOrderActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    /**
     * Values of couponType; they decide which list, item layout and JSON key ("couponId" or
     * "cashId") the coupon dialog and its click handler use.
     */
    public static final int TYPE_NORMAL_COUPON = 1; //可用优惠券
    public static final int TYPE_CASH_COUPON = 2; //可用现金券

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: address picker,
     * invoice screen, and address management when no address exists yet.
     */
    private static final int SELECT_ADDRESS = 1;
    private static final int SELECT_INVOCIE = 2;
    private static final int ADD_ADDRESS = 5;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_express)
    TextView tvExpress;
    @BindView(R.id.linear_confirm)
    LinearLayout linearConfirm;
    /**
     * Per-product views; addGoodView reassigns them for every product row, so after it runs they
     * point at the last row's views only.
     */
    private SelectableRoundedImageView ivGoodImg;
    private TextView tvGoodName;
    private TextView tvGoodNum;
    private TextView tvGoodSpec;
    private TextView tvGoodPrice;
    @BindView(R.id.tv_order_sum)
    TextView tvOrderSum;
    @BindView(R.id.tv_order_freight)
    TextView tvOrderFreight;
    @BindView(R.id.tv_order_discount)
    TextView tvOrderDiscount;
    @BindView(R.id.tv_order_wallet)
    TextView tvOrderWallet;
    @BindView(R.id.tv_order_bonus)
    TextView tvOrderBonus;
    @BindView(R.id.tv_order_real)
    TextView tvOrderReal;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_pick_up)
    TextView tvPickUp;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.rel_delivery)
    RelativeLayout relDelivery;
    @BindView(R.id.tv_invoice)
    TextView tvInvoice;

    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    @BindView(R.id.tv_bonus)
    TextView tvBouns;

    @BindView(R.id.linear_delivery)
    LinearLayout linearDelivery; //配送时间布局
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime; //配送时间

    @BindView(R.id.tv_delivery)
    TextView tvDelivery; //"收货地址：" 店铺
    @BindView(R.id.tv_store_name)
    TextView tvStoreName; //店铺名称
    @BindView(R.id.tv_store_time)
    TextView tvStoreTime; //店铺营业时间
    @BindView(R.id.linear_good)
    LinearLayout linearGood;
    @BindView(R.id.bt_go_pay)
    Button btGoPay;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.iv_wallet)
    ImageView ivWallet; //红包钱包
    @BindView(R.id.iv_bonus)
    ImageView ivBonus; //提成金

    /**
     * Taken from the preview when the coupon dialog is first built; their select flags mark the
     * current choice across dialog openings.
     */
    private List<ConfirmOrderVo.CouponBean> mCouponList;//优惠券
    private List<ConfirmOrderVo.CouponBean> mCashList;//现金券

    private ConfirmOrderVo mConfrimOrderVo;
    /**
     * Form parameters for both the preview and generate requests; created in loadData, so getData
     * must not run before it.
     */
    private ArrayMap<String, Serializable> mParams;
    /**
     * Accumulates the buyer's choices for the whole screen, so a value put here stays in every
     * later request until it is removed.
     */
    private JSONObject mJsonParams;
    private RecyclerView couponRecyclerView;
    private TextView titleTv;
    private DialogPlus couponSelectDialog;
    private DeliveryAdapter mDeliveryAdapter;
    private DialogPlus deliveryDialog;
    private String mData;
    private int mSellerId;
    private String mOrderType;
    private boolean isStore;
    /**
     * Only tested against zero in setData, where a non-zero value keeps the coupon label instead
     * of resetting it to the available count.
     */
    private double selectedCouponId;//选中优惠券id
    /**
     * Non-zero keeps the cash label in setData from being reset to the available count.
     */
    private double cashAmount;//选中现金券价格

    private AddressListVo.ListBean addressVo; //选中地址
    private CouponItemAdapter couponItemAdapter;
    private int couponType;
    private ConfirmOrderVo.OrdersBean.ListBean order;
    /**
     * Set from the preview's order or the address picker; the delivery branch of the pay button
     * requires it to be above zero.
     */
    private int addressId; //地址ID
    private InvoiceBean invoiceBean; //发票
    /**
     * Copied from the preview's payment; decides which balance toggles stay enabled and is shown
     * as the amount to pay.
     */
    private double needAmount;//实际支付钱

    /**
     * Builds the launch intent; initView reads the same four extra keys, with -1 and false as
     * defaults when an extra is missing.
     */
    public static Intent goIntent(Context context, int sellerId, String orderType, String data, boolean isStore) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("data", data);
        intent.putExtra("isStore", isStore);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("确认订单");
        mJsonParams = new JSONObject();
        mSellerId = intent.getIntExtra("sellerId", -1);
        mData = intent.getStringExtra("data");
        mOrderType = intent.getStringExtra("orderType");
        isStore = intent.getBooleanExtra("isStore", false);
        // Balance toggles are enabled only when the member has a positive balance of that kind; a
        // disabled toggle gets no clicks, so it stays unselected.
        ivWallet.setEnabled(WrapperApplication.getMember().assets.availableAmount > 0);
        ivBonus.setEnabled(WrapperApplication.getMember().assets.bonusAmount > 0);
        tvWallet.setText(String.format("余额: ￥%s", DoubleUtil.formatTwo(WrapperApplication.getMember().assets.availableAmount)));
        tvBouns.setText(String.format("余额: ￥%s", DoubleUtil.formatTwo(WrapperApplication.getMember().assets.bonusAmount)));
        // The delivery-mode switch shows only when the stored "branchid" preference differs from
        // this seller, with pickup preselected so the first preview asks for pickup. When they
        // match, the switch is hidden and this code selects neither tab.
        if (PreferenceUtils.getPreference(this, "branchid", 0) != mSellerId) {
            relDelivery.setVisibility(View.VISIBLE);
            tvExpress.setSelected(false);
            tvPickUp.setSelected(true);
        } else {
            relDelivery.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Must exist before getData puts values into it.
        mParams = new ArrayMap<>();
        getData();
    }

    private void getData() {
        String remark = etRemark.getText().toString();
        OrderGoodBean orderGoodBean = new OrderGoodBean();
        orderGoodBean.setIsSelect(1);
        // isPickup follows the pickup tab's selection, so switching tabs and calling this again
        // makes the server price pickup or delivery.
        orderGoodBean.setIsPickup(tvPickUp.isSelected() ? 1 : 0);
        orderGoodBean.setRemark(remark);
        orderGoodBean.setSellerId(mSellerId);
        List<OrderGoodBean> remarkList = new ArrayList<>();
        remarkList.add(orderGoodBean);
        mJsonParams.put("sellerParams", remarkList);
        // The "cop" form value is mJsonParams as JSON; nested values (sellerParams, cashId,
        // couponId) are kept as lists and arrays, so they go out as raw arrays and objects, for
        // example "sellerParams":[{...}], with a user remark escaped as JSON.
        mParams.put("cop", mJsonParams.toString());
        mParams.put("sellerId", mSellerId);
        mParams.put("type", mOrderType);
        mParams.put("shoppingCart", mData);
        // The response arrives in showContentView under the same path.
        presenter.postData("sales/order/preview", mParams, ConfirmOrderVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Responses are routed by the request path contained in the URL; other paths are ignored
        // here.
        if (url.contains("sales/order/preview")) {
            mConfrimOrderVo = (ConfirmOrderVo) dataVo;
            // setData runs on every preview, also after coupon, address or mode changes; the
            // confirm bar is shown only once a preview has arrived.
            setData();
            linearConfirm.setVisibility(View.VISIBLE);
            //确认订单
        } else if (url.contains("sales/order/generate")) {
            CreateOrderVo orderVo = (CreateOrderVo) dataVo;
            // orderNos is the text form of getOrderNos(). PayActivity gets it with square brackets
            // stripped, so a text of "[A1, B2]" becomes "A1, B2", while PayResultActivity gets it
            // unchanged.
            String orderNos = orderVo.getOrderNos().toString();
            // Both events are posted before either screen opens, so listeners refresh for a
            // created order whether or not payment follows.
            EventBus.getDefault().post(new PaySuccessEvent());
            EventBus.getDefault().post(new InfoChanged());
            // A zero or negative unpaid amount means balances or discounts covered the order, so
            // payment is skipped and this screen closes.
            if (orderVo.getUnpayAmount() <= 0) {//无需支付
                startActivity(PayResultActivity.goIntent(ConfirmOrderActivity.this, mSellerId, orderNos, mOrderType, true));
                finish();
            } else {  //处理支付
                startActivity(PayActivity.goIntent(ConfirmOrderActivity.this, mSellerId, mOrderType, orderNos.replace("[", "").replace("]", "")));
                finish();
            }
        } else if (url.contains("api/common/checkDeliveryAddress")) {  //判断收货地址是否有效
            // A successful address check continues the path that the pickup branch of the pay
            // button takes directly. If a balance is in use, the pay password is needed, or a
            // prompt to set one; otherwise the order is generated at once.
            if (ivWallet.isSelected() || ivBonus.isSelected()) {
                if (WrapperApplication.getMember().isSetPayPassword) {
                    showPay();
                } else {
                    showSet();
                }
            } else {
                createOrder();
            }
        }


    }

    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
    }


    @OnClick({R.id.tv_pick_up, R.id.tv_express, R.id.rel_address, R.id.linear_delivery,
            R.id.linear_invoice, R.id.linear_coupon, R.id.linear_cash,
            R.id.iv_wallet, R.id.iv_bonus, R.id.bt_go_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switching mode re-runs the preview, whose setData then redraws the address block
            // through initAddress.
            case R.id.tv_pick_up://自提
                tvExpress.setSelected(false);
                tvPickUp.setSelected(true);
                getData();
                break;
            case R.id.tv_express://物流
                tvExpress.setSelected(true);
                tvPickUp.setSelected(false);
                getData();
                break;
            case R.id.rel_address://选择地址
                // The arrow is visible only in delivery mode (see initAddress), so pickup ignores
                // taps here. The label "新建收货地址" means the preview had no consignee, so the user
                // goes to address management, whose return re-runs the preview; otherwise the
                // picker opens for this seller.
                if (ivArrow.getVisibility() == View.VISIBLE) {
                    if (tvDelivery.getText().toString().equals("新建收货地址")) {
                        this.startActivityForResult(AddressManageActivity.getIntent(this, 1004), ADD_ADDRESS);
                    } else {
                        startActivityForResult(AddressActivity.getPickerIntent(ConfirmOrderActivity.this, mSellerId), SELECT_ADDRESS);
                    }
                }
                break;
            case R.id.linear_delivery: //配送时间
                // Opens the time list only when the pay button is enabled (within business hours)
                // and the preview returned at least one time, since that placeholder text is set
                // when the list is empty.
                if (btGoPay.isEnabled() && !tvDeliveryTime.getText().toString().equals("今天已过配送时间")) {
                    showDeliveryTime();
                }
                break;
            case R.id.linear_invoice: //发票
                startActivityForResult(InvoiceActivity.getIntent(this, 0, invoiceBean), SELECT_INVOCIE);
                break;
            case R.id.linear_coupon://优惠券
                // A count of zero means no coupons of that kind, so no dialog opens; couponType
                // must be set first because the dialog reads it.
                if (mConfrimOrderVo.coupons.count != 0) {
                    couponType = TYPE_NORMAL_COUPON;
                    showCouponSelectDialog();
                }
                break;
            case R.id.linear_cash://现金券
                if (mConfrimOrderVo.cashes.count != 0) {
                    couponType = TYPE_CASH_COUPON;
                    showCouponSelectDialog();
                }
                break;
            case R.id.iv_wallet:
                // Toggles only flip selection; they are not sent with a preview, only as useWallet
                // and useCommission in createOrder.
                ivWallet.setSelected(ivWallet.isSelected() ? false : true);
                break;
            case R.id.iv_bonus:
                ivBonus.setSelected(ivBonus.isSelected() ? false : true);
                break;
            case R.id.bt_go_pay: //立即支付，确认订单
                // Pickup needs no address, so it goes straight to the balance and password checks.
                // Delivery needs an address id above zero and a server check that the address is
                // deliverable for this seller; success continues in showContentView.
                if (tvPickUp.isSelected()) {
                    if (ivWallet.isSelected() || ivBonus.isSelected()) {
                        if (WrapperApplication.getMember().isSetPayPassword) {
                            showPay();
                        } else {
                            showSet();
                        }
                    } else {
                        createOrder();
                    }
                } else {
                    if (addressId <= 0) {
                        showToast("请选择收货地址");
                        return;
                    }
                    presenter.postData("api/common/checkDeliveryAddress",
                            new ParamsMap()
                                    .putWithoutEmpty("addressId", addressId)
                                    .put("orgId", mSellerId)
                                    .get(), BaseVo.class);
                }
                break;
        }
    }


    private void setData() {
        // Only the first order in the preview is shown and used for prices and address.
        order = mConfrimOrderVo.orders.list.get(0);
        tvStoreName.setText(order.seller.name);
        initAddress(order);
        // The first delivery time is the default and goes into mJsonParams; every later preview
        // resets it to the first again, replacing a time picked in the dialog. With an empty list,
        // the placeholder text also blocks the time dialog in onViewClicked.
        if (order.seller.deliveryTime.size() > 0) {
            tvDeliveryTime.setText(order.seller.deliveryTime.get(0));
            mJsonParams.put("deliveryTime", order.seller.deliveryTime.get(0));
        } else {
            tvDeliveryTime.setText("今天已过配送时间");
        }
        // A zero addressId from the server keeps the one already held, such as one chosen in the
        // address picker.
        if (order.addressId != 0) {
            addressId = order.addressId;
        }
        // Product rows are added only on the first preview, so later previews do not duplicate
        // them.
        if (linearGood.getChildCount() <= 0) {
            addGoodView(order.productList);
        }
        // Labels show the available count only while nothing of that kind is selected; a selection
        // keeps the label written by initCoupon.
        if (selectedCouponId == 0) {
            tvCoupon.setText(String.format("可用%s张", mConfrimOrderVo.coupons.count));
        }
        if (cashAmount == 0) {
            tvCash.setText(String.format("可用%s张", mConfrimOrderVo.cashes.count));
        }
        tvOrderSum.setText(String.format("￥%s", DoubleUtil.formatTwo(order.productListTotal.totalPrice)));
        // A non-empty freeInfo is shown in place of the freight price.
        if (TextUtils.isEmpty(order.freight.express.freeInfo)) {
            tvOrderFreight.setText(String.format("￥%s", DoubleUtil.formatTwo(order.freight.express.price)));
        } else {
            tvOrderFreight.setText(order.freight.express.freeInfo);
        }
        tvOrderDiscount.setText(String.format("—￥%s", DoubleUtil.formatTwo(order.productListTotal.totalDiscountAmount)));
        tvOrderWallet.setText(String.format("—￥%s", DoubleUtil.formatTwo(order.prePay.totalWalletAmount)));
        tvOrderBonus.setText(String.format("—￥%s", DoubleUtil.formatTwo(order.prePay.totalCommissionAmount)));
        // If nothing is left to pay, both balance toggles are disabled; if the commission that
        // prePay already deducts covers the rest, only the wallet toggle is. For example,
        // needAmount 5.00 with totalCommissionAmount 8.00 disables the wallet toggle. Selection
        // state is not changed here.
        needAmount = order.payment.needAmount;
        if (needAmount <= 0) {
            ivBonus.setEnabled(false);
            ivWallet.setEnabled(false);
        } else if (needAmount <= order.prePay.totalCommissionAmount) {
            ivWallet.setEnabled(false);
        }
        // Out of business hours the pay button is disabled and relabelled, which also blocks the
        // delivery time dialog.
        btGoPay.setEnabled(!order.seller.isOutOfBusinessHours);
        btGoPay.setText(order.seller.isOutOfBusinessHours ? "非营业时间" : "立即支付");
        tvOrderReal.setText(String.format("￥%s", DoubleUtil.formatTwo(needAmount)));
    }

    private void initAddress(ConfirmOrderVo.OrdersBean.ListBean order) {
        // Pickup shows the seller's name, hours and address and hides the delivery time row and
        // arrow. Delivery shows the consignee, and an empty consignee name sets the "新建收货地址" label
        // that onViewClicked checks before opening address management.
        if (tvPickUp.isSelected()) { //店铺自提
            tvDelivery.setText("店铺自提：");
            tvStoreTime.setText(String.format("%s\n%s", order.seller.name, order.seller.businessHours));
            tvAddress.setText(order.seller.address);
            linearDelivery.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
        } else { //配送地址
            tvDelivery.setText(TextUtils.isEmpty(order.freight.consignee.name) ? "新建收货地址" : "收货地址:");
            tvStoreTime.setText(String.format("%s\n%s", order.freight.consignee.name, order.freight.consignee.mobile));
            tvAddress.setText(order.freight.consignee.regionName + order.freight.consignee.address);
            linearDelivery.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Inflates one row per product into linearGood, passing false so the row is attached only by
     * addView; an empty list adds nothing.
     */
    private void addGoodView(List<ConfirmOrderVo.OrdersBean.ListBean.ProductListBean> productList) {
        for (ConfirmOrderVo.OrdersBean.ListBean.ProductListBean productListBean : productList) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_confirm_good, linearGood, false);
            ivGoodImg = view.findViewById(R.id.iv_good_img);
            tvGoodName = view.findViewById(R.id.tv_good_name);
            tvGoodNum = view.findViewById(R.id.tv_good_num);
            tvGoodSpec = view.findViewById(R.id.tv_good_spec);
            tvGoodPrice = view.findViewById(R.id.tv_good_price);
            ImageManager.load(this, ivGoodImg, productListBean.pic, R.drawable.ic_placeholder_1);
            tvGoodName.setText(productListBean.name);
            tvGoodNum.setText(String.format("数量：%s", productListBean.itemQty));
            tvGoodSpec.setText(String.format("规格：%s", productListBean.spec));
            tvGoodPrice.setText(String.format("￥%s", DoubleUtil.formatTwo(productListBean.salesPrice)));
            linearGood.addView(view);
        }

    }


    /**
     * Filled as the user types in the pay dialog; stays null if that dialog was never shown, and
     * is sent as "password" with every generate request.
     */
    private String mPassword;

    private void createOrder() {
        String remark = etRemark.getText().toString();
        OrderGoodBean orderGoodBean = new OrderGoodBean();
        orderGoodBean.setIsSelect(1);
        orderGoodBean.setIsPickup(tvPickUp.isSelected() ? 1 : 0);
        orderGoodBean.setRemark(remark);
        orderGoodBean.setSellerId(mSellerId);
        List<OrderGoodBean> remarkList = new ArrayList<>();
        remarkList.add(orderGoodBean);
        // Pickup orders drop any deliveryTime set by setData or the time dialog.
        if (tvPickUp.isSelected()) {
            mJsonParams.remove("deliveryTime");
        }
        // Flags come from the toggles' selection at the moment of submitting.
        mJsonParams.put("useWallet", ivWallet.isSelected() ? 1 : 0);
        mJsonParams.put("useCommission", ivBonus.isSelected() ? 1 : 0);
        mJsonParams.put("sellerParams", remarkList);
        mParams.put("sellerId", mSellerId);
        // Built as in getData, so the generate request sends the same "cop" shape as the preview.
        // It also carries useWallet, useCommission and any deliveryTime, couponId, cashId,
        // addressId and invoice put into mJsonParams earlier.
        mParams.put("cop", mJsonParams.toString());
        mParams.put("type", mOrderType);
        mParams.put("shoppingCart", mData);
        mParams.put("password", mPassword);
        presenter.postData("sales/order/generate", mParams, CreateOrderVo.class);
    }


    private AlertTipsDialog setDialog;

    /**
     * The dialog is built once, but the confirm listener is set on every call; confirming opens
     * the pay-password setup screen, passing the member's current flag.
     */
    private void showSet() {
        if (setDialog == null) {
            setDialog = new AlertTipsDialog(this);
            setDialog.setContent("请设置支付密码");
            setDialog.showImage();
            setDialog.setCancel("取消", new AlertTipsDialog.OnAlertClickListener() {
                @Override
                public void onClick() {
                    setDialog.dismiss();
                }
            });
        }
        setDialog.setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
            @Override
            public void onClick() {
                setDialog.dismiss();
                startActivity(new Intent(mActivity, UpdataPayPwasswordGetCodeActvity.class).putExtra("isSetPayPassword", WrapperApplication.getMember().isSetPayPassword));
            }
        });
        setDialog.show();
    }

    private AlertTipsDialog payDialog;
    private EditText payPassword;
    private ImageView img01, img02, img03, img04, img05, img06;
    private ImageView[] imgTv;

    /**
     * The dialog and its six dot images are built once; each call clears the field and hides all
     * dots.
     */
    private void showPay() {
        if (payDialog == null) {
            payDialog = new AlertTipsDialog(this);
            payDialog.setContentView(R.layout.dialog_pay);
            Window window = payDialog.getWindow();
            window.setGravity(Gravity.CENTER);//居中显示
            window.setBackgroundDrawableResource(R.color.translate);
            window.setLayout(AutoUtils.getPercentWidthSize(540), ViewGroup.LayoutParams.WRAP_CONTENT);
            payPassword = ButterKnife.findById(payDialog, R.id.pay_password);
            img01 = ButterKnife.findById(payDialog, R.id.img01);
            img02 = ButterKnife.findById(payDialog, R.id.img02);
            img03 = ButterKnife.findById(payDialog, R.id.img03);
            img04 = ButterKnife.findById(payDialog, R.id.img04);
            img05 = ButterKnife.findById(payDialog, R.id.img05);
            img06 = ButterKnife.findById(payDialog, R.id.img06);
            imgTv = new ImageView[]{img01, img02, img03, img04, img05, img06};
        }
        payPassword.setText("");
        showPassword(0);
        // A new watcher is added on each call; each one copies the text into mPassword and shows
        // one dot per typed character.
        payPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPassword = s.toString();
                showPassword(s.length());
            }
        });
        ButterKnife.findById(payDialog, R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        ButterKnife.findById(payDialog, R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is refused with a toast; otherwise the dialog closes and
                // createOrder sends mPassword.
                if (TextUtils.isEmpty(payPassword.getText().toString())) {
                    showToast("支付密码不能为空");
                } else {
                    payDialog.dismiss();
                    createOrder();
                }
            }
        });
        payDialog.show();
    }

    /**
     * Shows the first num dots and hides the rest: for num 3, img01 to img03 are visible and img04
     * to img06 hidden, and any num above six shows all six. imgTv must already be built by
     * showPay.
     */
    private void showPassword(int num) {
        for (int i = 0; i < imgTv.length; i++) {
            if (i < num) {
                imgTv[i].setVisibility(View.VISIBLE);
            } else {
                imgTv[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 优惠券/现金券选择弹窗
     **/
    private void showCouponSelectDialog() {
        // Built once; the two lists are taken from the preview at that time, so later previews
        // don't change them, and select flags set in initCoupon persist between openings.
        if (couponSelectDialog == null) {
            couponSelectDialog = DialogPlus
                    .newDialog(this)
                    .setCancelable(false)
                    .setContentHolder(new ViewHolder(R.layout.dialog_coupon_select))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            if (view.getId() == R.id.close_dialog_iv) {
                                couponSelectDialog.dismiss();
                            }
                        }
                    })
                    .create();

            titleTv = ButterKnife.findById(couponSelectDialog.getHolderView(), R.id.title_tv);

            couponRecyclerView = ButterKnife.findById(couponSelectDialog.getHolderView(), R.id.coupon_recycler_view);
            // Two coupon cards per row.
            couponRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            mCashList = mConfrimOrderVo.cashes.list;
            mCouponList = mConfrimOrderVo.coupons.list;
        }

        // A new adapter is made on each opening, with the item layout for the current couponType,
        // and initCoupon attaches its click handler.
        if (couponType == TYPE_CASH_COUPON) {
            titleTv.setText("选择现金券");
            couponItemAdapter = new CouponItemAdapter(R.layout.item_order_voucher);
            couponItemAdapter.setNewData(mCashList);

        } else {
            titleTv.setText("选择优惠券");
            couponItemAdapter = new CouponItemAdapter(R.layout.item_order_coupon);
            couponItemAdapter.setNewData(mCouponList);
        }
        couponRecyclerView.setAdapter(couponItemAdapter);
        initCoupon();
        couponSelectDialog.show();
    }

    private void initCoupon() {
        // The handler reads couponType when tapped, so it follows the kind chosen when the dialog
        // was opened.
        couponItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (couponType == TYPE_CASH_COUPON) {//现金券
                    // Tapping the selected voucher clears it. Tapping another one clears all the
                    // others first, so at most one cash voucher is chosen. Its id is sent as a
                    // one-element array, for example [12].
                    if (mCashList.get(position).select) {
                        mCashList.get(position).select = false;
                        mJsonParams.remove("cashId");
                        cashAmount = 0;
                    } else {
                        for (ConfirmOrderVo.CouponBean couponBean : mCashList) {
                            couponBean.select = false;
                        }
                        mCashList.get(position).select = true;
                        mJsonParams.put("cashId", new int[]{mCashList.get(position).id});
                        cashAmount = mCashList.get(position).amount;
                        tvCash.setText(String.format("优惠%s元", mCashList.get(position).amount));
                    }
                    // Resets the data and redraws so the changed select flags show at once.
                    couponItemAdapter.setNewData(mCashList);
                    couponItemAdapter.notifyDataSetChanged();
                } else {
                    if (mCouponList.get(position).select) {//优惠券
                        mCouponList.get(position).select = false;
                        mJsonParams.remove("couponId");
                        selectedCouponId = 0;
                    } else {
                        for (ConfirmOrderVo.CouponBean couponBean : mCouponList) {
                            couponBean.select = false;
                        }
                        mCouponList.get(position).select = true;
                        mJsonParams.put("couponId", new int[]{mCouponList.get(position).id});
                        // Only compared against zero in setData, to decide whether to keep the
                        // coupon label.
                        selectedCouponId = mCouponList.get(position).id;
                        tvCoupon.setText(mCouponList.get(position).name);
                    }
                    couponItemAdapter.setNewData(mCouponList);
                    couponItemAdapter.notifyDataSetChanged();
                }
                // Each tap re-runs the preview so the totals include or drop the chosen coupon;
                // the dialog stays open.
                getData();
            }
        });
    }

    private void showDeliveryTime() {
        // Built once, reusing the coupon dialog layout; its list holds the first order's delivery
        // times at that moment, so times from a later preview are not shown.
        if (deliveryDialog == null) {
            deliveryDialog = DialogPlus.newDialog(this)
                    .setCancelable(false)
                    .setContentHolder(new ViewHolder(R.layout.dialog_coupon_select))
                    .create();

            ButterKnife.findById(deliveryDialog.getHolderView(), R.id.close_dialog_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliveryDialog.dismiss();
                }
            });

            titleTv = ButterKnife.findById(deliveryDialog.getHolderView(), R.id.title_tv);

            RecyclerView recyclerView = ButterKnife.findById(deliveryDialog.getHolderView(), R.id.coupon_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mDeliveryAdapter = new DeliveryAdapter();
            mDeliveryAdapter.setExpress(mConfrimOrderVo.orders.list.get(0).freight.express);
            recyclerView.setAdapter(mDeliveryAdapter);
            titleTv.setText("选择配送时间");
            mDeliveryAdapter.setNewData(mConfrimOrderVo.orders.list.get(0).seller.deliveryTime);
            mDeliveryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A picked time goes into mJsonParams and the label, without a new preview.
                    mJsonParams.put("deliveryTime", mDeliveryAdapter.getItem(position));
                    tvDeliveryTime.setText(mDeliveryAdapter.getItem(position));
                    deliveryDialog.dismiss();
                }
            });
        }
        deliveryDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With an OK result and data, an address pick updates the address block and mJsonParams
        // and re-runs the preview, and an invoice is stored, labelled and put into mJsonParams.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SELECT_ADDRESS) {
                addressVo = (AddressListVo.ListBean) data.getSerializableExtra("addressVo");
                tvStoreTime.setText(String.format("%s\n%s", addressVo.name, addressVo.mobile));
                tvAddress.setText(addressVo.regionName + addressVo.address);
                addressId = addressVo.id;
                // An address id of zero removes addressId from the request and restores the
                // "新建收货地址" label, so the next tap opens address management.
                if (addressId == 0) {
                    mJsonParams.remove("addressId");
                    tvDelivery.setText("新建收货地址");
                } else {
                    mJsonParams.put("addressId", addressId);
                    tvDelivery.setText("收货地址：");
                }
                getData();
            } else if (requestCode == SELECT_INVOCIE) {//添加发票
                invoiceBean = (InvoiceBean) data.getSerializableExtra("invoice");
                tvInvoice.setText("电子发票");
                mJsonParams.put("invoice", invoiceBean);
            }
        } else {
            // Without an OK result and data, returning from address management re-runs the preview
            // (with both, it does nothing), and leaving the invoice screen removes any invoice.
            if (requestCode == ADD_ADDRESS) {
                getData();
            } else if (requestCode == SELECT_INVOCIE) {//不开发票
                tvInvoice.setText("不开发票");
                mJsonParams.remove("invoice");
            }

        }


    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Unless the screen was opened from a store, going back also posts TabChanged(3, true),
        // after the base handler has run.
        if (!isStore) {
            EventBus.getDefault().post(new TabChanged(3, true));
        }
    }


}
