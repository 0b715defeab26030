/*
 * Shows the outcome of a payment above a three-column grid of hot-sale products, then sends the
 * user on. goIntent packs the seller id, order number, order type and success flag into extras,
 * and initView reads them back. initView also builds a header whose icon and texts switch to a
 * failure state when the flag is false, and sends grid item clicks to the product detail screen.
 * loadData posts one request; showContentView matches the response by url and gives its list to
 * the adapter. The two header buttons lead either to an order list chosen by order type or to the
 * main screen.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.adapter.OtherAdapter;
import com.privania.user.cart.vo.OtherGoodVo;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.me.ui.ads.AdsOrderActivity;
import com.privania.user.me.ui.order.OrderActivity;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:支付结果页面
 */

public class PayResultActivity extends WrapperSwipeActivity<MvpBasePresenter> implements View.OnClickListener {

    /**
     * Must stay non-private so ButterKnife's generated binder can assign it from common_recycler.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private OtherAdapter mOtherAdapter;
    private View mHeadView;
    private ImageView resultIv;
    private TextView statusTv, messageTv;
    private TextView leftTv, rightTv;
    /**
     * Holds the last hot-sale response; it stays null until showContentView receives one.
     */
    private OtherGoodVo mOtherGoodVo;
    private int mSellerId;
    private String mOrderNo;
    private String mOrderType;
    /**
     * Defaults to true when the extra is absent, so only an explicit false turns the header into
     * the failure state.
     */
    private boolean hasSuccess;

    /**
     * The extra keys must match the ones initView reads; sellerId is stored as an int, and
     * hasSuccess as a boolean.
     */
    public static Intent goIntent(Context context, int sellerId, String orderNo, String orderType, boolean hasSuccess) {

        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType", orderType);
        intent.putExtra("hasSuccess", hasSuccess);
        return intent;

    }

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("支付结果");
        // Falls back to -1 when the caller gave no seller id.
        mSellerId = intent.getIntExtra("sellerId", -1);
        mOrderNo = intent.getStringExtra("orderNo");
        mOrderType = intent.getStringExtra("orderType");
        hasSuccess = intent.getBooleanExtra("hasSuccess", true);

        mOtherAdapter = new OtherAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mHeadView = LayoutInflater.from(this).inflate(R.layout.view_result_head, null);

        // The header's views are cached in the inflate callback. The success look comes straight
        // from view_result_head, and only the failure branch below overrides it.
        mOtherAdapter.addHeaderView(getInflateView(mRecyclerView, R.layout.view_result_head, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                resultIv = view.findViewById(R.id.result_iv);
                statusTv = view.findViewById(R.id.status_tv);
                messageTv = view.findViewById(R.id.message_tv);
                leftTv = view.findViewById(R.id.left_tv);
                rightTv = view.findViewById(R.id.right_tv);

                // Both buttons share this activity's onClick, which tells them apart by view id.
                leftTv.setOnClickListener(PayResultActivity.this);
                rightTv.setOnClickListener(PayResultActivity.this);

                // On failure the icon becomes close_photo and the texts say "payment failed" and
                // "please pay within 1 hour". The right button is relabelled "pay again", but
                // onClick still sends it to the main screen.
                if (!hasSuccess) {//支付失败
                    resultIv.setImageResource(R.drawable.close_photo);
                    statusTv.setText("付款失败");
                    messageTv.setText("请在1小时内完成付款");
                    rightTv.setText("重新付款");
                }
            }
        }));
        mOtherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // sellerId is a String in OtherGoodVo, so it is parsed to int here. "购物车"
                // (shopping cart) is passed to the detail screen, and finish() means back does not
                // return to this page.
                startActivity(GoodDetailActivity.goIntent(mActivity, mOtherAdapter.getItem(position).pid, Integer.parseInt(mOtherAdapter.getItem(position).sellerId), "购物车", false));
                finish();
            }
        });
        mRecyclerView.setAdapter(mOtherAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Requests the hot-sale list and asks for the response as an OtherGoodVo.
        presenter.postData("api/index/hotSaleProduct", OtherGoodVo.class);

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

        // Responses are routed by url substring, and any other url is ignored.
        if (url.contains("api/index/hotSaleProduct")) {
            mOtherGoodVo = (OtherGoodVo) dataVo;
            // setNewData replaces the grid's whole list with the response's list.
            mOtherAdapter.setNewData(mOtherGoodVo.list);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                // "ADS_ORDER" opens the ad order list and any other type opens the regular order
                // list; both get 0 as their argument.
                if (mOrderType.equals("ADS_ORDER")) {
                    startActivity(AdsOrderActivity.getIntent(this, 0));
                } else {
                    startActivity(OrderActivity.getIntent(this, 0));
                }

                finish();

                break;
            case R.id.right_tv:
                // Posts TabChanged(0, true) on the default EventBus before starting MainActivity,
                // then closes this page.
                EventBus.getDefault().post(new TabChanged(0, true));
                startActivity(MainActivity.getIntent(this, true));
                finish();

                break;

            default:
                break;
        }
    }
}
