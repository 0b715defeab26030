/*
 * Shows the signed-in user's member center: avatar, greeting, unread-message badge, order
 * counters, wallet and coupon figures, plus links to the account screens. Displayed data always
 * comes from the member object stored in WrapperApplication. A refresh, an info, order or tab
 * event, or a pull-to-refresh sends the member-center request through the presenter;
 * showContentView stores the reply and redraws it through fillMemberInfo. Login events switch the
 * header between its signed-in and signed-out layouts. Every tap except settings, the signed-out
 * banner and help is sent to the login screen while signed out.
 */
package com.privania.user.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.joooonho.SelectableRoundedImageView;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.InfoChanged;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.view.InvoiceCenterActivity;
import com.privania.user.me.bean.vo.MemberVo;
import com.privania.user.me.ui.CollectActivity;
import com.privania.user.me.ui.MessageActivity;
import com.privania.user.me.ui.PayCloseAttentionStoresActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.me.ui.ads.AdsOrderActivity;
import com.privania.user.me.ui.capital.BonusActivity;
import com.privania.user.me.ui.capital.MyBalanceActivity;
import com.privania.user.me.ui.capital.card.MyCardAcitivity;
import com.privania.user.me.ui.coupon.CouponActivity;
import com.privania.user.me.ui.order.OrderActivity;
import com.privania.user.me.ui.refund.RefundActivity;
import com.privania.user.me.ui.settings.HelpCenterActivity;
import com.privania.user.me.ui.settings.SettingsActivity;
import com.privania.user.me.ui.settings.UserInfoActivity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.utils.DoubleUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener {


    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_prompt_num)
    TextView tv_prompt_num;
    @BindView(R.id.layout_unlogin)
    LinearLayout layout_unlogin;
    @BindView(R.id.layout_member_grade)
    LinearLayout layout_member_grade;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.tv_order_unpay_num)
    TextView tv_order_unpay_num;
    @BindView(R.id.tv_order_wait_delivery_num)
    TextView tv_order_wait_delivery_num;
    @BindView(R.id.tv_order_wait_receipt_num)
    TextView tv_order_wait_receipt_num;
    @BindView(R.id.tv_order_wait_avaluate_num)
    TextView tv_order_wait_avaluate_num;
    @BindView(R.id.tv_order_refund_num)
    TextView tv_order_refund_num;
    @BindView(R.id.tv_wallet_num)
    TextView tv_wallet_num;
    @BindView(R.id.tv_cash_num)
    TextView tv_cash_num;
    @BindView(R.id.tv_voucher_num)
    TextView tv_voucher_num;
    @BindView(R.id.tv_bonus_num)
    TextView tv_bonus_num;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.layout_nsv)
    NestedScrollView layout_nsv;
    @BindView(R.id.ll_member)
    LinearLayout ll_member;
    /**
     * Views and dialog fields below are looked up by hand inside memberDialog, not bound by
     * ButterKnife, and are reassigned each time the dialog opens.
     */
    SelectableRoundedImageView srimg;
    TextView mTvMoneberNumber, mTvPurse, mTvAccount, mTvCoupon;
    ImageView mImgMemberNumber;
    private DialogPlus memberDialogPlus;
    private LinearLayout mLLpurse, mLLAccount, mLLCoupon;
    /**
     * Snapshot taken when the member dialog opens; fillMemberInfo uses its own local copy and
     * leaves this field alone.
     */
    private MemberVo member;

    /**
     * Set only by fillMemberInfo while signed in; call reads it, and that is reachable only after
     * onClick's login check.
     */
    String servicePhone;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNestedRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setLogin(WrapperApplication.isLogin());

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_center/index")) {
            mNestedRefreshLayout.refreshFinish();
            WrapperApplication.setMember((MemberVo) dataVo);
            fillMemberInfo();
        }

    }


    @OnClick({R.id.iv_header, R.id.layout_delivery_address, R.id.iv_prompt,R.id.ll_member,R.id.tv_order_more, R.id.iv_order_more,
            R.id.layout_order_unpay, R.id.layout_order_wait_delivery, R.id.layout_order_wait_receipt, R.id.layout_order_wait_avaluate,
            R.id.layout_order_refund, R.id.layout_wallet, R.id.layout_cash, R.id.layout_voucher, R.id.layout_bonus,
            R.id.layout_collect, R.id.layout_contact_service, R.id.layout_feedback,R.id.layout_bind_card,R.id.layout_apply_cooperate,R.id.layout_invoice_center})
    public void onClick(View view) {
        if (!WrapperApplication.isLogin()) {
            startActivity(LoginActivity.getClearTaskIntent(_mActivity));
            return;
        }
        switch (view.getId()) {
            case R.id.iv_header:
                startActivity(UserInfoActivity.getIntent(_mActivity));
                break;
            case R.id.layout_delivery_address:
                startActivity(AddressActivity.getIntent(_mActivity));
                break;
            case R.id.iv_prompt:
                startActivity(MessageActivity.getIntent(_mActivity));
                break;
            case R.id.ll_member:
                memberDialog();

                break;
            case R.id.tv_order_more:
            case R.id.iv_order_more:
                startActivity(OrderActivity.getIntent(_mActivity, 0));
                break;
            case R.id.layout_order_unpay:
                startActivity(OrderActivity.getIntent(_mActivity, 1));
                break;
            case R.id.layout_order_wait_delivery:
                startActivity(OrderActivity.getIntent(_mActivity, 2));
                break;
            case R.id.layout_order_wait_receipt:
                startActivity(OrderActivity.getIntent(_mActivity, 3));
                break;
            case R.id.layout_order_wait_avaluate:
                startActivity(OrderActivity.getIntent(_mActivity, 4));
                break;
            case R.id.layout_order_refund:
                startActivity(RefundActivity.getIntent(_mActivity));
                break;
            case R.id.layout_cash:
                startActivity(CouponActivity.getIntent(_mActivity, 0));
                break;
            case R.id.layout_voucher:
                startActivity(CouponActivity.getIntent(_mActivity, 1));
                break;
            case R.id.layout_wallet:
                startActivity(MyBalanceActivity.getIntent(_mActivity));
                break;
            case R.id.layout_bonus:
                startActivity(BonusActivity.getIntent(_mActivity));
                break;
            case R.id.layout_collect:
                startActivity(CollectActivity.getIntent(_mActivity));
                break;
            case R.id.layout_apply_cooperate:
                startActivity(PayCloseAttentionStoresActivity.getIntent(_mActivity));
                break;
            case R.id.layout_bind_card:
                startActivity(MyCardAcitivity.getIntent(_mActivity,false));
                break;
            case R.id.layout_contact_service:
                // servicePhone is non-null here because onClick only reaches this case while
                // signed in, and fillMemberInfo fills it then, using the fallback number when the
                // server value is empty.
                call(servicePhone);
                break;
            case R.id.layout_feedback:
                startActivity(AdsOrderActivity.getIntent(_mActivity, 0));
                break;
            case R.id.layout_help:
                startActivity(HelpCenterActivity.getIntent(_mActivity));
                break;
            case R.id.layout_invoice_center:
                startActivity(InvoiceCenterActivity.getIntent(_mActivity));
                break;
        }
    }

    @OnClick({R.id.iv_setitng, R.id.layout_unlogin, R.id.layout_help})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_setitng:
                startActivity(SettingsActivity.getIntent(_mActivity));
                break;
            case R.id.layout_unlogin:
                startActivity(LoginActivity.getClearTaskIntent(_mActivity));
                break;
            case R.id.layout_help:
                startActivity(HelpCenterActivity.getIntent(_mActivity));
                break;
        }
    }

    private int REQUEST_CODE_ASK_CALL_PHONE = 100;

    String number = "400-000-0000";
    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call.
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void infoChanged(InfoChanged infoChanged) {
        if (WrapperApplication.isLogin()) getMemberCenterInfo();
    }

    @Subscribe
    public void loginChanged(LoginChanged loginChanged) {
        setLogin(WrapperApplication.isLogin());
    }

    @Subscribe
    public void orderChanged(OrdersChanged ordersChanged) {
        if (WrapperApplication.isLogin()) getMemberCenterInfo();
    }

    @Subscribe
    public void tabChanged(TabChanged tabChanged) {
        if (tabChanged.index == 4 && WrapperApplication.isLogin())
            getMemberCenterInfo();
    }

    /**
     * The signed-out banner and the four signed-in header views always have opposite visibility.
     * It ends by refilling the counters, so signing out resets them to zero.
     */
    private void setLogin(boolean isLogin) {
        layout_unlogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        iv_header.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        ll_member.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tv_nickname.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        layout_member_grade.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        fillMemberInfo();
    }

    private void fillMemberInfo() {
        // Signed in, this assumes getMember holds a member with order and assets filled. Signed
        // out, the badge is hidden and every counter is zeroed but avatar and nickname are left
        // unchanged; setLogin hides them anyway.
        if (WrapperApplication.isLogin()) {

            MemberVo member = WrapperApplication.getMember();
            ImageManager.load(_mActivity, iv_header, member.avatar, R.drawable.default_avatar);
            tv_nickname.setText(String.format("Hello，%1$s", member.name));
            setOrderInfo(member.order.waitPayQty,member.order.waitSendQty,member.order.sendQty,member.order.waitEvaluateQty,member.order.backQty);
            setCapitalInfo(member.assets.availableAmount, member.assets.cashCount, member.assets.couponCount, member.assets.bonusAmount);
            setPromptInfo(member.unreadMessageNum);
            // Example: an empty or null server value gives the fallback number, and any other
            // value is used as received.
            servicePhone = TextUtils.isEmpty(member.servicePhone) ? "400-000-0000" : member.servicePhone;
        } else {
            setPromptInfo(0);
            setOrderInfo(0, 0, 0, 0, 0);
            setCapitalInfo(0, 0, 0, 0);
        }
    }
    /**
     * A new DialogPlus is built on each open, so the displayed values are read from the cached
     * member at tap time and are not refreshed while the dialog is showing.
     */
    private void memberDialog() {
        member = WrapperApplication.getMember();
        memberDialogPlus = DialogPlus.newDialog(_mActivity)
                .setContentHolder(new ViewHolder(R.layout.dialog_member))
                .setBackgroundColorResId(android.R.color.transparent)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        // Only the home-page button is handled inside the dialog: it opens all
                        // orders (index 0) and then closes the dialog. The purse, account and
                        // coupon rows below open their screens but leave the dialog open.
                        switch (view.getId()) {
                            case R.id.btn_home_page:
                                startActivity(OrderActivity.getIntent(_mActivity, 0));
                                memberDialogPlus.dismiss();
                                break;

                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();

        mLLpurse = memberDialogPlus.getHolderView().findViewById(R.id.ll_purse);
        mLLAccount = memberDialogPlus.getHolderView().findViewById(R.id.ll_account);
        mLLCoupon = memberDialogPlus.getHolderView().findViewById(R.id.ll_coupon);
        mTvMoneberNumber = memberDialogPlus.getHolderView().findViewById(R.id.tv_moneber_number);
        mTvPurse = memberDialogPlus.getHolderView().findViewById(R.id.tv_purse);
        mTvAccount = memberDialogPlus.getHolderView().findViewById(R.id.tv_account);
        mTvCoupon = memberDialogPlus.getHolderView().findViewById(R.id.tv_coupon);
        mImgMemberNumber = memberDialogPlus.getHolderView().findViewById(R.id.img_member_number);
        // show the mobile number with its middle digits masked
        mTvMoneberNumber.setText(String.format("普通会员:%s****%s ", member.mobile.substring(0, 3), member.mobile.substring(7,member.mobile.length())));
        // Both amounts go through DoubleUtil instead of the fixed two-decimal format that
        // setCapitalInfo uses, so the two places may show the same amount in different forms.
        mTvPurse.setText(String.format("￥%s", DoubleUtil.decimalToString(member.assets.availableAmount)));
        mTvAccount.setText(String.format("￥%s", DoubleUtil.decimalToString(member.assets.bonusAmount)));
        mTvCoupon.setText(String.valueOf(member.assets.couponCount));
        ImageManager.load(_mActivity, mImgMemberNumber,member.barcode);
        memberDialogPlus.show();
        // Listeners are attached after show(); they still take effect because they are set on the
        // same held views.
        mLLpurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyBalanceActivity.getIntent(_mActivity));
            }
        });
        mLLAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BonusActivity.getIntent(_mActivity));
            }
        });
        mLLCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 matches the voucher row's index in onClick.
                startActivity(CouponActivity.getIntent(_mActivity, 1));
            }
        });
    }
    private void setPromptInfo(int num) {
        // Zero or a negative count hides the badge, so signing out clears it through
        // setPromptInfo(0).
        if (num > 0) {
            tv_prompt_num.setVisibility(View.VISIBLE);
            tv_prompt_num.setText(String.valueOf(num));
        } else {
            tv_prompt_num.setVisibility(View.GONE);
        }
    }

    /**
     * Each counter hides itself at zero; see setVisibleText.
     */
    private void setOrderInfo(int unPay, int waitDelivery, int waitReceipt, int waitAvaluate, int refund) {
        setVisibleText(tv_order_unpay_num, unPay);
        setVisibleText(tv_order_wait_delivery_num, waitDelivery);
        setVisibleText(tv_order_wait_receipt_num, waitReceipt);
        setVisibleText(tv_order_wait_avaluate_num, waitAvaluate);
        setVisibleText(tv_order_refund_num, refund);
    }

    private void setCapitalInfo(double availableAmount, int cashNum, int voucherNum, double bonusNum) {
        // Example: availableAmount 12.5 gives "￥12.50", and a value of 0 while signed out gives
        // "￥0.00". The count lines print the integer before the fixed suffix.
        tv_wallet_num.setText(String.format("￥%1$.2f", availableAmount));
        tv_cash_num.setText(String.format("%1$d张未使用", cashNum));
        tv_voucher_num.setText(String.format("%1$d张未使用", voucherNum));
        tv_bonus_num.setText(String.format("￥%1$.2f", bonusNum));
    }
    private void setVisibleText(TextView view, int num) {
        // Text is set even when hidden. Example: 3 shows "3"; 0 sets "0" and hides the view.
        view.setText(String.valueOf(num));
        view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    private void getMemberCenterInfo() {
        // Clears the presenter's dialog flag before each request, including background refreshes
        // triggered by events.
        presenter.setNeedDialog(false);
        presenter.getData("api/member_center/index", MemberVo.class);
    }

    @Override
    public void onRefresh() {


        layout_nsv.post(new Runnable() {
            @Override
            public void run() {

                // Signed out, no request is sent, so showContentView will never stop the spinner;
                // refreshFinish is called here to avoid leaving it running.
                if (WrapperApplication.isLogin()) {
                    getMemberCenterInfo();
                } else
                    mNestedRefreshLayout.refreshFinish();
            }


        });


    }
}
