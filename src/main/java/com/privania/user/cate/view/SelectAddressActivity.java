/*
 * Lets the user pick a delivery address from one of three tabs: saved addresses, current location
 * and service area. Each tab has its own fragment in the fl_address container. A tab click goes
 * through onViewClicked, which marks that tab selected, sets the visibility and label of the
 * shared tv_login button, and calls setDataView to swap fragments. The tv_login button changes
 * role with the tab: it logs in, it refreshes through LocationEvent, or it resets through
 * ServiceEvent. Login state is read from WrapperApplication on every click, and a LoginChanged
 * event to logged in reopens the address tab.
 */
package com.privania.user.cate.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.LocationEvent;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.basic.bean.event.ServiceEvent;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.me.ui.settings.addr.AddressManageActivity;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectAddressActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.linear_my_address)
    LinearLayout linearMyAddress;
    @BindView(R.id.linear_my_location)
    LinearLayout linearMyLocation;
    @BindView(R.id.linear_my_service)
    LinearLayout linearMyService;
    @BindView(R.id.linear_address)
    LinearLayout linearAddress;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Shared between setDataView and hideFragment. setDataView must begin a new transaction here
     * before it calls hideFragment, which adds its hide operations to that same transaction.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Each fragment is created on the first visit to its tab. After that it is only hidden and
     * shown, so its state stays alive while other tabs are open.
     */
    private Fragment locationFragment, addressFragment, serviceFragment;

    @Override
    public int getViewLayout() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("选择收货地址");
        // performClick runs the same handler a tap would. The start tab therefore gets its
        // selection, button state and fragment from onViewClicked: saved addresses when logged in,
        // location otherwise.
        if (WrapperApplication.isLogin()) {
            linearMyAddress.performClick();
        } else {
            linearMyLocation.performClick();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Subscribe
    public void loginChanged(LoginChanged loginChanged) {
        // Only a change to logged in is handled. It reopens the address tab so its list and button
        // are redrawn for the logged-in state. A logout leaves the current tab as it is.
        if (loginChanged.login) {
            linearMyAddress.performClick();
        }
    }

    @OnClick({R.id.linear_my_address, R.id.linear_my_location, R.id.linear_my_service, R.id.tv_address_manager
            , R.id.tv_add_address, R.id.tv_login
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_my_address:
                linearMyAddress.setSelected(true);
                linearMyLocation.setSelected(false);
                linearMyService.setSelected(false);
                // When logged in, the address actions show and the button hides. When logged out,
                // the address actions hide and the button becomes the login prompt. The tab's
                // fragment opens either way.
                linearAddress.setVisibility(WrapperApplication.isLogin() ? View.VISIBLE : View.GONE);
                tvLogin.setVisibility(WrapperApplication.isLogin() ? View.GONE : View.VISIBLE);
                if (!WrapperApplication.isLogin()) {
                    tvLogin.setText("立即登录");
                }
                setDataView(0);
                break;
            case R.id.linear_my_location:
                linearMyAddress.setSelected(false);
                linearMyLocation.setSelected(true);
                linearMyService.setSelected(false);
                linearAddress.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);
                tvLogin.setText("刷新");
                setDataView(1);
                break;
            case R.id.linear_my_service:
                linearMyAddress.setSelected(false);
                linearMyLocation.setSelected(false);
                linearMyService.setSelected(true);
                linearAddress.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);
                tvLogin.setText("重置");
                setDataView(2);
                break;
            case R.id.tv_address_manager:
                startActivity(AddressActivity.getIntent(mActivity));
                break;
            case R.id.tv_add_address:
                startActivity(AddressManageActivity.getIntent(mActivity));
                break;
            case R.id.tv_login:
                // The button's meaning comes from the selected tab, not from its label. With the
                // address tab selected and no login, it opens login in a cleared task. With the
                // service tab, it posts ServiceEvent so that fragment resets. In every other case
                // it posts LocationEvent for a location refresh.
                if (!WrapperApplication.isLogin() && linearMyAddress.isSelected()) {
                    startActivity(LoginActivity.getClearTaskIntent(mActivity));
                } else {
                    if (linearMyService.isSelected()) {
                        EventBus.getDefault().post(new ServiceEvent());
                    } else {
                        EventBus.getDefault().post(new LocationEvent());
                    }
                }
                break;
        }
    }

    /**
     * Position 0 is addresses, 1 is location and 2 is service; any other value hides all three and
     * shows nothing. Example: the first visit to position 1 hides the others and adds a new
     * LocationFragment. A later return to position 1 hides the others and shows the existing one.
     */
    private void setDataView(int position) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment();
        if (position == 0) {
            if (null == addressFragment) {
                addressFragment = new AddressFragment();
                fragmentTransaction.add(R.id.fl_address, addressFragment);
            } else {
                fragmentTransaction.show(addressFragment);
            }
        } else if (position == 1) {
            if (null == locationFragment) {
                locationFragment = new LocationFragment();
                fragmentTransaction.add(R.id.fl_address, locationFragment);
            } else {
                fragmentTransaction.show(locationFragment);
            }
        } else if (position == 2) {
            if (null == serviceFragment) {
                serviceFragment = new ServiceFragment();
                fragmentTransaction.add(R.id.fl_address, serviceFragment);
            } else {
                fragmentTransaction.show(serviceFragment);
            }
        }
        // Commits even after the activity state has been saved, at the cost that this switch may
        // not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides whichever fragments already exist, inside the current fragmentTransaction; fragments
     * not created yet are skipped.
     */
    private void hideFragment() {
        if (null != locationFragment) {
            fragmentTransaction.hide(locationFragment);
        }
        if (null != addressFragment) {
            fragmentTransaction.hide(addressFragment);
        }
        if (null != serviceFragment) {
            fragmentTransaction.hide(serviceFragment);
        }
    }
}
