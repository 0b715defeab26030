/*
 * Lists the member's delivery addresses and, in picker mode, returns one to the caller. Row
 * buttons set the default, open the editor, or delete after a confirm. Set-default and delete
 * answers post AddressEvent, and onEvent reloads the list on such events, including those posted
 * by saves in AddressManageActivity. In picker mode, tapping a row stores it in picked and asks
 * the server whether it can be delivered for sellerId; only a successful answer returns it and
 * closes the screen.
 */
package com.privania.user.me.ui.settings.addr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.bean.event.AddressEvent;
import com.privania.user.me.adapter.AddressAdapter;
import com.privania.user.me.bean.vo.AddressListVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收货地址: the address book (set default, edit, delete, add). Opened with getPickerIntent it
 * also picks an address for an order: the address is checked against the seller and handed back
 * as "addressVo"; leaving with no address left hands back one with id 0.
 */
public class AddressActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private AddressAdapter adapter;
    /**
     * Read from the intent in initView; only getPickerIntent sets it, together with sellerId.
     */
    private boolean picker;
    private int sellerId;
    /**
     * True once a list answer has arrived; before that, an empty adapter says nothing about the
     * address book.
     */
    private boolean loaded;
    /**
     * The address tapped in picker mode, handed back once checkDeliveryAddress passes.
     */
    private AddressListVo.ListBean picked;

    public static Intent getIntent(Context context) {
        return new Intent(context, AddressActivity.class);
    }

    public static Intent getPickerIntent(Context context, int sellerId) {
        return new Intent(context, AddressActivity.class).putExtra("picker", true).putExtra("sellerId", sellerId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        picker = intent.getBooleanExtra("picker", false);
        sellerId = intent.getIntExtra("sellerId", 0);
        titleView.setCenterText(picker ? "选择收货地址" : "收货地址");
        adapter = new AddressAdapter();
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                final AddressListVo.ListBean item = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_default:
                    case R.id.tv_default:
                        // Tapping the current default sends nothing.
                        if (!item.isDefault) {
                            presenter.postData("customer/delivery/setDefault", new ParamsMap().put("id", item.id).get(), BaseVo.class);
                        }
                        break;
                    case R.id.iv_edit:
                        // Opens the editor with this row's data; its save posts AddressEvent,
                        // which reloads this list.
                        startActivity(AddressManageActivity.getIntent(mActivity, item));
                        break;
                    case R.id.iv_delete:
                        new AlertTipsDialog(mActivity).setContent("确定删除此收货地址？").showImage().setCancel("取消", null)
                                .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                                    @Override
                                    public void onClick() {
                                        presenter.postData("customer/delivery/delete", new ParamsMap().put("id", item.id).get(), BaseVo.class);
                                    }
                                }).show();
                        break;
                }
            }
        });
        // Row taps are wired only in picker mode; the plain address book reacts only to the child
        // buttons.
        if (picker) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Kept in a field because the check is answered with a plain BaseVo; a second
                    // tap before the answer replaces it.
                    picked = adapter.getItem(position);
                    presenter.postData("api/common/checkDeliveryAddress",
                            new ParamsMap().put("addressId", picked.id).put("orgId", sellerId).get(), BaseVo.class);
                }
            });
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Same request as onEvent; both answers land in the getList branch.
        presenter.getData("customer/delivery/getList", AddressListVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("customer/delivery/getList")) {
            loaded = true;
            AddressListVo addressListVo = (AddressListVo) dataVo;
            adapter.setNewData(addressListVo.list);
            // The empty view is set only when the list comes back empty.
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
                    @Override
                    public void afterInflate(View view) {
                        ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_address);
                        ((TextView) view.findViewById(R.id.tv_tip)).setText("地址是空的，添加一个吧");
                    }
                }));
            }
        } else if (url.contains("customer/delivery/setDefault") || url.contains("customer/delivery/delete")) {
            // every screen that shows addresses reloads on it, this one too
            EventBus.getDefault().post(new AddressEvent());
        } else if (url.contains("api/common/checkDeliveryAddress")) {
            // Reached only when the delivery check succeeds; the tapped row goes back as addressVo
            // with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("addressVo", picked));
            finish();
        }
    }

    @Subscribe
    public void onEvent(AddressEvent addressEvent) {
        // Reloads on every AddressEvent, whoever posted it, including the ones this screen posts
        // after set-default and delete.
        presenter.getData("customer/delivery/getList", AddressListVo.class);
    }

    @OnClick(R.id.btn_add)
    void click() {
        // Uses the plain intent with no type, so the new address is not proposed as the default.
        startActivity(AddressManageActivity.getIntent(mActivity));
    }

    @Override
    public void onBackPressedSupport() {
        // Every address may have been deleted here: the order then drops the one it had chosen.
        if (picker && loaded && adapter.getData().isEmpty()) {
            // Set only when the list was loaded and is empty; otherwise no result is set here.
            setResult(RESULT_OK, new Intent().putExtra("addressVo", new AddressListVo.ListBean()));
        }
        super.onBackPressedSupport();
    }
}
