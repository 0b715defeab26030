/*
 * Shows the logged-in customer's saved delivery addresses in a list. Tapping a row returns that
 * address to the hosting activity and finishes it. loadData requests the list only when the user
 * is logged in; otherwise it shows an empty view that asks the user to log in. Each server
 * response replaces the adapter data. An AddressEvent, or a LoginChanged whose login flag is true,
 * re-requests the same endpoint, so the list refreshes after edits or a fresh login.
 */
package com.privania.user.cate.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.AddressEvent;
import com.privania.user.basic.bean.event.LngEvent;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.cate.adapter.HomeAddressAdapter;
import com.privania.user.me.bean.vo.AddressListVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressFragment extends WrapperMvpFragment<MvpBasePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private HomeAddressAdapter mAdapter;

    /**
     * Holds the most recent list response; each call to showContentView overwrites it.
     */
    AddressListVo addressListVo;

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdapter = new HomeAddressAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The adapter position picks the spacing. The first row gets an 18-pixel top gap,
                // and every later row gets a 1-pixel bottom gap that acts as a divider line.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0) {
                    outRect.set(0, 18, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The caller reads these extra keys. "parentName" carries the city name and
                // "regionName" carries the district name. Each getItem(position) call looks up the
                // same tapped row.
                intent.putExtra("longitude", mAdapter.getItem(position).longitude);
                intent.putExtra("latitude", mAdapter.getItem(position).latitude);
                intent.putExtra("address", mAdapter.getItem(position).address);
                intent.putExtra("parentName", mAdapter.getItem(position).cityName);
                intent.putExtra("regionName", mAdapter.getItem(position).districtName);
                // The coordinates also go out on the event bus before the result is set.
                // Subscribers that did not start this screen for a result still receive the chosen
                // location.
                EventBus.getDefault().post(new LngEvent(mAdapter.getItem(position).longitude, mAdapter.getItem(position).latitude));
                _mActivity.setResult(Activity.RESULT_OK, intent);
                _mActivity.finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // A logged-out user triggers no request, so showContentView never runs and the
        // login-prompt empty view stays in place.
        if (WrapperApplication.isLogin()) {
            presenter.getData("customer/delivery/getList", AddressListVo.class);
        } else {
            mAdapter.setEmptyView(addEmptyView());
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        addressListVo = (AddressListVo) dataVo;
        mAdapter.setNewData(addressListVo.list);

        // An empty response clears the list through setNewData and then attaches a freshly built
        // empty view, whose image and tip match the current login state.
        if (addressListVo.list.size() == 0) {
            mAdapter.setEmptyView(addEmptyView());
        }
    }

    @Subscribe
    public void onEvent(AddressEvent addressEvent) {
        // Reloads the list each time an AddressEvent is delivered.
        presenter.getData("customer/delivery/getList", AddressListVo.class);
    }

    @Subscribe
    public void loginChanged(LoginChanged loginChanged) {
        // A logout event, where login is false, leaves the list already on screen untouched.
        if (loginChanged.login)
            presenter.getData("customer/delivery/getList", AddressListVo.class);
    }

    /**
     * The login state is checked when the view is inflated. It picks either the empty-address
     * image and tip or the register image and login prompt.
     */
    private View addEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(WrapperApplication.isLogin() ? R.drawable.empty_address : R.drawable.register_null);
                ((TextView) view.findViewById(R.id.tv_tip)).setText(WrapperApplication.isLogin() ? "地址是空的，添加一个吧" : "您还没登录,请登录哦！");
            }
        });
    }
}
