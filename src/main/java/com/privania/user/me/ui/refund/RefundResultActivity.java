/*
 * Shows the details of one after-sales request and lets the user act on it. The request is loaded
 * by id, and each reply is routed through showContentView by matching the request URL.
 * handleRefund then rebuilds the screen as a stack of RecyclerView header views: status, addresses
 * and shipping, details, and an optional action button. The courier picker, the shipping-number
 * submit and the confirm-receipt action each send another request. After a submit or confirm
 * succeeds, a RefundChanged event is posted, and delivery of that event to refundChanged reloads
 * the details.
 */
package com.privania.user.me.ui.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.bean.event.RefundChanged;
import com.privania.user.me.adapter.RefundResultAdapter;
import com.privania.user.me.adapter.TransPickerAdapter;
import com.privania.user.me.bean.vo.RefundDetailsVo;
import com.privania.user.me.bean.vo.TransListVo;
import com.privania.user.me.ui.dialog.BottomDialog;
import com.privania.user.me.ui.dialog.TransPickerDialog;
import com.privania.user.me.ui.order.TransInfoActivity;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every section is added as an adapter header, so the order of the addHeaderView calls is the
 * order on screen.
 */
public class RefundResultActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * This class only adds header views to this adapter, never data items.
     */
    private RefundResultAdapter adapter;
    /**
     * Id of the courier company picked in the dialog; it stays 0 until a pick, which the submit
     * check rejects with its <= 0 test.
     */
    private int trans_id;
    /**
     * Set only by the editable sign-1 shipping header; the picker writes the chosen courier name
     * into it.
     */
    private TextView tv_trans_nam;
    /**
     * Set only by the sign-1 header; the submit button reads the typed tracking number from it.
     */
    private EditText et_trans_no;
    private TransPickerAdapter transPickerAdapter;
    /**
     * Request id from the launching Intent, or -1 if the extra is missing; every details reload
     * sends it.
     */
    private int id;
    /**
     * Latest loaded details; the header callbacks and the submit handler read order fields from
     * it.
     */
    private RefundDetailsVo detailsVo;
    /**
     * Non-null only once the picker has been opened; showContentView checks it before filling the
     * courier list.
     */
    private BottomDialog bottomDialog;

    /**
     * The "id" extra key must match the key initView reads.
     */
    public static Intent getIntent(Context context, int id) {
        return new Intent(context, RefundResultActivity.class).putExtra("id", id);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("售后详情");
        id = intent.getIntExtra("id", -1);

        adapter = new RefundResultAdapter();
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Replies are told apart by a substring of the URL, so each endpoint path here must match
        // the one used when the request was sent.
        if (url.contains("after/barter_order/getInfo")) {
            handleRefund(dataVo);
        } else if (url.contains("carrier/express_company/getList")) {
            // A courier list that arrives after the picker was dismissed is dropped, not cached.
            if (bottomDialog != null && bottomDialog.isShowing() && transPickerAdapter != null)
                transPickerAdapter.setNewData(((TransListVo)dataVo).list);
        } else if (url.contains("after/barter_order/back")) {
            showToast("提交成功");
            // Posting the change event lets refundChanged reload the details, so the screen moves
            // to the new status.
            EventBus.getDefault().post(new RefundChanged());
        } else if (url.contains("after/barter_order/confirmAccept")) {
            EventBus.getDefault().post(new RefundChanged());
        }
    }

    @Subscribe
    public void refundChanged(RefundChanged refundChanged) {
        onRefresh();
    }


    /**
     * Each reply arrives in showContentView under this URL and is handled by handleRefund.
     */
    private void onRefresh() {
        presenter.getData("after/barter_order/getInfo",
                new ParamsMap().put("id", id).get(), RefundDetailsVo.class);
    }

    /**
     * Builds the whole screen from one details reply.
     */
    private void handleRefund(BaseVo dataVo) {
        detailsVo = (RefundDetailsVo) dataVo;
        final RefundDetailsVo.OrderBean orderBean = detailsVo.order;

        //重置所有布局
        if(adapter.getHeaderLayoutCount()>0){
            adapter.removeAllHeaderView();
            adapter.notifyDataSetChanged();
        }

        // This call order fixes the layout: status on top, then address and shipping, then
        // details, then the action button.
        handleStatus(orderBean);
        handleBackInfo(orderBean);
        handleRefundDetails(orderBean);
        handleBottomFun(orderBean);
    }

    /**
     * At most one button is added; if both flags are set, the shipping-number submit wins over
     * confirm-receipt.
     */
    private void handleBottomFun(RefundDetailsVo.OrderBean orderBean) {
        if (orderBean.operate.isCanRebateFreight)
            addSubmitView(orderBean);//提交物流单号
        else if (orderBean.operate.isCanRebateConfirmAccept)
            addConfirmView(orderBean);//确认收货
    }

    private void handleRefundDetails(final RefundDetailsVo.OrderBean orderBean) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.item_refund_details_1, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                // Courier name and number come from order.freight, not from sellerFreight used by
                // handleBackInfo, and are shown only while receipt can be confirmed.
                if (orderBean.operate.isCanRebateConfirmAccept) {
                    view.findViewById(R.id.layout_trans_name).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_trans_name)).setText(orderBean.freight.express.name);
                    view.findViewById(R.id.layout_trans_no).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_trans_no)).setText(orderBean.freight.express.no);
                } else {
                    view.findViewById(R.id.layout_trans_name).setVisibility(View.GONE);
                    view.findViewById(R.id.layout_trans_no).setVisibility(View.GONE);
                }
                // The money row is hidden for BARTER_SALES_REBATE and shown with the total,
                // formatted to two decimals, for every other type.
                if (orderBean.type.equals("BARTER_SALES_REBATE")) {//换货
                    view.findViewById(R.id.layout_refund_money).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tv_type_mark)).setText("换货说明");
                } else {
                    view.findViewById(R.id.layout_refund_money).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_amount)).setText(String.format("￥%1$.2f", detailsVo.order.totalPrice));
                }
                String type;
                // Any type other than the two named ones falls through to the last label.
                if (orderBean.type.equals("BARTER_SALES_BACK_MONEY"))
                    type = "退款";
                else if (orderBean.type.equals("BARTER_SALES_REBATE"))
                    type = "退货退换";
                else
                    type = "退货退款";
                ((TextView) view.findViewById(R.id.tv_type)).setText(type);
                ((TextView) view.findViewById(R.id.tv_mark)).setText(detailsVo.order.remark.trim());
                ((TextView) view.findViewById(R.id.tv_no)).setText(detailsVo.order.no);
                ((TextView) view.findViewById(R.id.tv_date)).setText(CommonTools.getFormatTime("yyyy-MM-dd HH:mm", CommonTools.join(detailsVo.order.createTime,"000")));
            }
        }));
    }

    /**
     * Both headers can appear. Sign 1 is the editable form while a return is due; sign 2 is added
     * only when sellerFreight has both a tracking number and a courier name.
     */
    private void handleBackInfo(RefundDetailsVo.OrderBean orderBean) {
        //1.商家收货地址
        if (orderBean.operate.isCanRebateFreight) {//待退货
            addTransView(1, orderBean.sellerFreight.consignee.name, orderBean.sellerFreight.consignee.mobile, String.format("%1$s%2$s",
                    orderBean.sellerFreight.consignee.regionName, orderBean.sellerFreight.consignee.address), null, null);
        }
        //2.退货物流信息
        if (!TextUtils.isEmpty(orderBean.sellerFreight.express.no) && !TextUtils.isEmpty(orderBean.sellerFreight.express.name))
            addTransView(2, orderBean.sellerFreight.consignee.name, orderBean.sellerFreight.consignee.mobile,
                    String.format("%1$s%2$s", orderBean.sellerFreight.consignee.regionName, orderBean.sellerFreight.consignee.address),
                    orderBean.sellerFreight.express.name, orderBean.sellerFreight.express.no);
    }

    /**
     * Checks run in order and the first match wins. The two operate flags come before any status
     * string, so an order with isCanPass set shows the reviewing header even if its status is
     * "PASS". An unmatched status gets the generic header in the red color.
     */
    private void handleStatus(final RefundDetailsVo.OrderBean orderBean) {
        if (orderBean.operate.isCanBackMoneyCheck)
            addStateView(R.drawable.returned_review, orderBean.statusName,
                    "卖家会尽快退款到您的支付帐号上", Color.parseColor("#5BB688"));
        else if (orderBean.operate.isCanPass)
            addStateView(R.drawable.returned_review, "卖家审核中",
                    "审核完成后会立刻告知您", getResources().getColor(R.color.colorRed));
        else if (orderBean.status.equals("REJECT"))
            addStateView_3(orderBean.statusName, orderBean.checkRemark);
        else if (orderBean.status.equals("FINISH")) {
            // A finished BARTER_SALES_REBATE order gets the plain status header. Any other
            // finished type gets the amount-and-time header, with the time taken from checkTime.
            if (orderBean.type.equals("BARTER_SALES_REBATE"))
                addStateView(R.drawable.returned_review_success, orderBean.statusName,"",Color.parseColor("#5BB688"));
            else
                addStateView_2(R.drawable.returned_review_success, "退款成功", detailsVo.order.totalPrice,
                    CommonTools.getFormatTime("yyyy-MM-dd HH:mm",CommonTools.join(detailsVo.order.checkTime,"000")));
        } else if (orderBean.status.equals("BACK"))
            addStateView(R.drawable.returned_review_success, orderBean.statusName,
                    "请您耐心等待，卖家处理中！", Color.parseColor("#5BB688"));
        else if (orderBean.status.equals("PASS"))
            addStateView(R.drawable.returned_review_success, "卖家已同意",
                    "请您尽快联系快递员寄回商品！", Color.parseColor("#5BB688"));
        else if (orderBean.status.equals("ACCEPT"))
            addStateView(R.drawable.returned_review_success, orderBean.statusName,
                    "请等待卖家处理", Color.parseColor("#5BB688"));
        else if (orderBean.status.equals("SEND"))
            addStateView(R.drawable.returned_review_success, orderBean.statusName,
                    "请您耐心等待快递！", Color.parseColor("#5BB688"));
        else if (orderBean.status.equals("CONFIRM_ACCEPT"))
            addStateView(R.drawable.returned_review_success, orderBean.statusName,
                    "请您尽快联系快递员寄回商品！", Color.parseColor("#5BB688"));
        else
            addStateView(R.drawable.returned_review, orderBean.statusName,
                    "", getResources().getColor(R.color.colorRed));
    }

    /**
     * The id parameter hides the id field; callers pass orderBean.id.
     */
    private void confirmAccept(int id) {
        presenter.getData("after/barter_order/confirmAccept",
                new ParamsMap().put("id", id).get(), BaseVo.class);
    }

    /**
     * Generic status header: icon, status text drawn in the given color, and a description line
     * that may be empty.
     */
    private void addStateView(final int resId, final String result, final String desc, final int color) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.item_refund_state_1, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_result)).setImageResource(resId);
                ((TextView) view.findViewById(R.id.tv_result)).setText(result);
                ((TextView) view.findViewById(R.id.tv_result)).setTextColor(color);
                ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
            }
        }));
    }

    /**
     * The amount goes in tv_reason as a currency string with two decimals, so 12.5 shows as
     * "12.50" after the symbol.
     */
    private void addStateView_2(final int resId, final String result, final double amount, final String time) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.item_refund_state_2, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_result)).setImageResource(resId);
                ((TextView) view.findViewById(R.id.tv_result)).setText(result);
                ((TextView) view.findViewById(R.id.tv_reason)).setText(String.format("￥%1$.2f", amount));
                ((TextView) view.findViewById(R.id.tv_time)).setText(time);
            }
        }));
    }

    /**
     * Rejected header; the failure icon is fixed here, and the review remark is shown as the
     * reason.
     */
    private void addStateView_3(final String result, final String checkRemark) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.item_refund_refuse, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_result)).setImageResource(R.drawable.returned_review_failure);
                ((TextView) view.findViewById(R.id.tv_result)).setText(result);
                ((TextView) view.findViewById(R.id.tv_reason)).setText(checkRemark);
            }
        }));
    }

    /**
     * Sign 1 makes the editable return form and sign 2 the read-only shipment record; any other
     * sign leaves the shipping views untouched. transName and transNo are used only for sign 2,
     * and callers pass null for sign 1.
     */
    private void addTransView(final int sign, final String name, final String mobile, final String address, final String transName, final String transNo) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.item_refund_address_trans, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((TextView) view.findViewById(R.id.tv_name)).setText(String.format("%1$s\b\b\b\b%2$s", name, mobile));
                ((TextView) view.findViewById(R.id.tv_address)).setText(address);
                // Only the editable header 1 is kept in the fields that the picker and the submit
                // button use; header 2 shows the shipment already sent.
                TextView trans_nam = view.findViewById(R.id.tv_trans_nam);
                EditText trans_no = view.findViewById(R.id.et_trans_no);
                switch (sign) {
                    case 1://商家地址
                        // Keeping these views in fields lets the picker callback and the submit
                        // button, defined elsewhere, reach this header's views.
                        tv_trans_nam = trans_nam;
                        et_trans_no = trans_no;
                        // Only the sign-1 row opens the picker; the sign-2 row gets no picker
                        // listener.
                        view.findViewById(R.id.layout_picker).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showTransPickerDialog();
                            }
                        });
                        break;
                    case 2://物流信息
                        trans_nam.setText(transName);
                        trans_no.setText(transNo);
                        // The recorded tracking number is read-only. The arrow and divider are
                        // hidden, and a link is shown that opens the tracking page.
                        trans_no.setEnabled(false);
                        view.findViewById(R.id.tv_trans_view).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.iv_trans_arrow).setVisibility(View.GONE);
                        view.findViewById(R.id.view_1).setVisibility(View.GONE);
                        view.findViewById(R.id.tv_trans_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The courier name is passed as the code argument, before the
                                // number, to match TransInfoActivity.getIntent's order.
                                getDeliveryDetails(transNo, transName);
                            }
                        });
                        break;
                }
            }
        }));
    }

    //快递查询
    private void getDeliveryDetails(String no, String code) {
        // Opens the tracking page for the given courier and number.
        startActivity(TransInfoActivity.getIntent(mActivity, code, no));
    }

    private void showTransPickerDialog() {
        // A fresh adapter and dialog are made on every open. The fields then point at the newest
        // ones, which showContentView uses for the list reply.
        transPickerAdapter = new TransPickerAdapter();
        bottomDialog = new TransPickerDialog(mActivity).setAdapter(transPickerAdapter)
                .setOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The chosen item sets both the shown name and trans_id; the submit check
                        // reads trans_id, not the text.
                        TransListVo.ListBean item = transPickerAdapter.getItem(position);
                        tv_trans_nam.setText(item.name);
                        trans_id = item.id;
                        bottomDialog.dismiss();
                    }
                })
                .setOnDialogCallback(new BottomDialog.OnDialogCallback() {
                    @Override
                    public void onCallback(Dialog dialog) {
                        ((TextView) dialog.findViewById(R.id.tv_title)).setText("选择快递公司");
                        // The list is requested each time the dialog opens. The reply only fills
                        // it if the dialog is still showing.
                        presenter.getData("carrier/express_company/getList", TransListVo.class);
                    }
                });
        bottomDialog.show();
    }

    /**
     * Added under the same isCanRebateFreight condition as the sign-1 header, so the et_trans_no
     * field it reads comes from that form.
     */
    private void addSubmitView(final RefundDetailsVo.OrderBean orderBean) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.footer_btn, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: a courier must be picked before the tracking number
                        // is checked, and only both together send the request.
                        if (trans_id <= 0)
                            showToast("请选择快递公司");
                        else {
                            String trans_no = et_trans_no.getText().toString();
                            if (TextUtils.isEmpty(trans_no))
                                showToast("请输入快递单号");
                            else {
                                // Sends the order id from the loaded details, together with the
                                // picked courier id and the typed number.
                                uploadTransNo(detailsVo.order.id,trans_id,trans_no);
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Reuses the submit-button layout, relabels it, and confirms before sending.
     */
    private void addConfirmView(final RefundDetailsVo.OrderBean orderBean) {
        adapter.addHeaderView(getInflateView(mRecyclerView, R.layout.footer_btn, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((Button) view.findViewById(R.id.btn_submit)).setText("确认收货");
                view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog(orderBean.id);
                    }
                });
            }
        }));
    }

    /**
     * The request is sent only from the confirm button; the cancel button has no listener and just
     * closes the dialog.
     */
    protected void showConfirmDialog(final int id) {
        new AlertTipsDialog(mActivity).setContent("是否确认收货？").showImage().setCancel("取消", null)
                .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        confirmAccept(id);
                    }
                }).show();
    }

    //提交物流信息
    private void uploadTransNo(int id, int expCompanyId, String no) {
        // A successful reply reaches showContentView under this URL, which shows a toast and posts
        // RefundChanged.
        presenter.getData("after/barter_order/back",
                new ParamsMap().put("id", id)
                        .put("expCompanyId", expCompanyId)
                        .put("no", no).get(), BaseVo.class);
    }
}
