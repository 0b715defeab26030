/*
 * Collects an after-sales request for one order line: a quantity, one of three request types, a
 * written reason and optional photos, then posts it with the order number. initView reads the
 * product from the intent, fills the header, and wires the type radio group and the photo strip. A
 * picked photo is compressed with Tiny, uploaded, and added to the strip with the image id from
 * the server once the upload response returns. showContentView separates upload results from the
 * apply result by URL; the apply result broadcasts OrdersChanged and closes the screen.
 */
package com.privania.user.me.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperPickerActivity;
import com.jph.takephoto.model.TResult;
import com.privania.user.R;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.me.adapter.ApplyRefundAdapter;
import com.privania.user.me.bean.TempPicBean;
import com.privania.user.me.bean.TempRefundBean;
import com.privania.user.me.bean.vo.OrderDetailsVo;
import com.privania.user.me.bean.vo.UploadImageVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * Decription:申请退换货
 */
public class ApplyRefundActivity extends WrapperPickerActivity<MvpBasePresenter> {

    /**
     * Horizontal photo strip, built with 4. In the click handlers, an item whose state is false
     * opens the picker, and only items whose state is true can be deleted.
     */
    ApplyRefundAdapter adapter;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_flag)
    TextView tv_flag;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_refund_num)
    TextView tv_refund_num;
    @BindView(R.id.iv_cut)
    ImageView iv_cut;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tv_can_refund)
    TextView tv_can_refund;
    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rb_refund_0)
    RadioButton rb_refund_0;
    @BindView(R.id.rb_refund_1)
    RadioButton rb_refund_1;
    @BindView(R.id.rb_refund_2)
    RadioButton rb_refund_2;
    @BindView(R.id.layout_refund)
    View layout_refund;
    @BindView(R.id.tv_refund_tip)
    TextView tv_refund_tip;
    /**
     * The order line from the intent. Its itemQty caps num and its actualPrice prices a partial
     * return.
     */
    OrderDetailsVo.ProductListBean bean;
    /**
     * Quantity to return. It starts at itemQty, and the minus and plus buttons keep it between 1
     * and itemQty.
     */
    int num;
    /**
     * Request type chosen with the radio group: 0, 1 or 2. Submit maps it to a type string.
     */
    int sign = 0;
    /**
     * Order number, sent as orderNo.
     */
    String no;
    /**
     * Read from the intent, then replaced at submit by the string that matches sign.
     */
    String type;
    /**
     * Local file of the latest upload. It is set in upload and paired with the returned id in
     * showContentView.
     */
    private String path;

    /**
     * The line is passed as a Serializable extra; the keys must match those read in initView.
     */
    public static Intent getIntent(Context context, OrderDetailsVo.ProductListBean bean, String no, String type) {
        return new Intent(context, ApplyRefundActivity.class).putExtra("no", no).putExtra("bean", bean)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("售后申请");
        bean = (OrderDetailsVo.ProductListBean) intent.getSerializableExtra("bean");
        no = intent.getStringExtra("no");
        type = intent.getStringExtra("type");
        ImageManager.load(this, iv_image, bean.pic);
        tv_name.setText(bean.name);
        tv_flag.setText(bean.promoInfo + " " + bean.spec);
        num = bean.itemQty;
        tv_num.setText(String.valueOf(num));
        // At full quantity the amount shown is totalActualPrice; the minus and plus buttons later
        // replace it with actualPrice times num.
        tv_refund_num.setText(String.format("%1$.2f", bean.totalActualPrice));
        tv_can_refund.setText(String.format("最多可申请退款￥%1$.2f", bean.totalActualPrice));

        // Only the first option shows layout_refund; the other two hide the refund-amount section.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_refund_0:
                        sign = 0;
                        layout_refund.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_refund_1:
                        sign = 1;
                        layout_refund.setVisibility(View.GONE);
                        break;
                    case R.id.rb_refund_2:
                        sign = 2;
                        layout_refund.setVisibility(View.GONE);
                        break;
                }
            }
        });

        adapter = new ApplyRefundAdapter(4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // Called once at setup, before any photo is uploaded.
        adapter.addLast();

        // Row taps and delete-icon taps on the strip go through this one listener.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (!adapter.getItem(position).state) {
                    showPickerDialog();
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        if (adapter.getItem(position).state) {
                            adapter.removeItem(position);
                        }
                        break;
                }
            }
        });
        // Checking the first option fires the listener set above, so sign starts at 0 with
        // layout_refund visible. It must run after the listener is attached.
        rb_refund_0.setChecked(true);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // The returned image id is paired with the local path saved in upload, so the strip shows
        // the file that was actually sent.
        if (url.contains("api/common/uploadImage")) {
            UploadImageVo imageVo = (UploadImageVo) dataVo;
            adapter.addItem(new TempPicBean(imageVo.id, path));
        } else if (url.contains("after/barter_order/apply")) {
            showToast("提交成功，请等候审核");
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_REFUND));
            finish();
        }
    }

    @OnClick({R.id.iv_cut, R.id.iv_add, R.id.btn_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_cut:
                // Example: itemQty 3 and actualPrice 12.5. Pressing minus at 3 gives num 2 and
                // shows "25.00"; at num 1 minus does nothing.
                if (num > 1) {
                    num--;
                    tv_num.setText(String.valueOf(num));
                    tv_refund_num.setText(String.format("%1$.2f", bean.actualPrice * num));
                }
                break;
            case R.id.iv_add:
                if (num < bean.itemQty) {
                    num++;
                    tv_num.setText(String.valueOf(num));
                    tv_refund_num.setText(String.format("%1$.2f", bean.actualPrice * num));
                }
                break;
            case R.id.btn_submit:
                if (sign == -1) {
                    showToast("请选择售后类型");
                } else {
                    // Maps sign 0, 1 and 2 to the three type strings the apply request expects;
                    // any other value falls to the last one.
                    if (sign == 0) {
                        type = "BARTER_SALES_BACK_MONEY";
                    } else if (sign == 1) {
                        type = "BARTER_SALES_REBATE_MONEY";
                    } else {
                        type = "BARTER_SALES_REBATE";
                    }
                    String remark = et_content.getText()
                            .toString();
                    // An empty reason blocks submission. Photos are optional, because pic is only
                    // sent when it is non-empty.
                    if (TextUtils.isEmpty(remark)) {
                        showToast("请描述申请售后原因");
                    } else {
                        // items is the string TempRefundBean.convert builds from the line id and
                        // the chosen quantity; pic is the adapter's own conversion of the uploaded
                        // image ids.
                        String items = new TempRefundBean(bean.id, num).convert();
                        String pic = adapter.getConvert();
                        applyRefund(no, type, remark, items, pic);
                    }
                }
                break;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void takeSuccess(TResult result) {
        compress(result.getImage()
                .getOriginalPath());
    }

    protected void compress(String path) {
        // Compresses with Tiny's default file options and hands the output path to upload.
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance()
                .source(path)
                .asFile()
                .withOptions(options)
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile) {
                        // A failed compression has no output file to upload.
                        if (isSuccess) upload(outfile);
                    }
                });
    }

    /**
     * 上传照片
     */
    private void upload(String outfile) {
        // Saved before the post so that the upload response can place this file in the strip.
        this.path = outfile;
        ArrayMap<String, Serializable> params = new ParamsMap().put("type", "source")
                .put("filedata", new File(outfile))
                .get();
        presenter.postData("api/common/uploadImage",
                params,
                UploadImageVo.class);
    }

    /**
     * putWithoutEmpty leaves out pic when no photo was uploaded; the other four fields are always
     * sent.
     */
    private void applyRefund(String orderNo, String type, String remark, String items, String pic) {
        ArrayMap<String, Serializable> params = new ParamsMap().put("orderNo", orderNo)
                .put("type", type)
                .put("remark", remark)
                .put("items", items)
                .putWithoutEmpty("pic", pic)
                .get();
        presenter.postData("after/barter_order/apply",
                params,
                BaseVo.class);
    }
}
