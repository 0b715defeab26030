/*
 * Hosts five tab fragments in a ViewPager under a row of bottom tab items. The tab list and the
 * fragment list share one order, so a tab's position is also its page index. Tab switches come
 * from bottom-bar clicks, which only count while isClick is true, or from jumpable TabChanged
 * events. Both paths go through setTabSelected, which moves the pager and posts a new TabChanged
 * with the chosen position. Loading data reports the client type and may log in automatically with
 * saved credentials. Cart-count events persist the count and update the badge on tab 3.
 */
package com.privania.user.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.MainApplication;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpActivity;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.adapter.TabAdapter;
import com.privania.user.basic.bean.event.HomeClickEvent;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.cart.CartFragment;
import com.privania.user.cart.event.CartNumEvent;
import com.privania.user.cart.event.CartNumStoreEvent;
import com.privania.user.cate.CateFragment;
import com.privania.user.home.HomeFragment;
import com.privania.user.me.MeFragment;
import com.privania.user.me.bean.vo.MemberVo;
import com.privania.user.shop.ShopFragment;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.tab.BaseTabItem;
import com.privania.user.widget.tab.NormalTabItem;
import com.privania.user.widget.tab.SpecialTabItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 1. 使用TAB的Adapter构造Fragment
 * 2. 通过eventbus切换fragment
 * 3. jumpable标志是否可以切换
 */
public class MainActivity extends WrapperMvpActivity<MvpBasePresenter> implements ViewPager.OnPageChangeListener {

    /**
     * With clear set, CLEAR_TOP plus SINGLE_TOP reuse an existing MainActivity and finish the
     * activities above it instead of stacking a new instance.
     */
    public static Intent getIntent(Context context, boolean clear) {
        Intent intent = new Intent(context, MainActivity.class);
        if (clear){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }
    public static Intent getIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @BindView(R.id.nti_home)
    NormalTabItem nti_home;
    @BindView(R.id.nti_cate)
    NormalTabItem nti_cate;
    @BindView(R.id.nti_cart)
    NormalTabItem nti_cart;
    @BindView(R.id.nti_me)
    NormalTabItem nti_me;
    @BindView(R.id.sti_shop)
    SpecialTabItem sti_shop;
    @BindView(R.id.linear_bottom)
    LinearLayout linearBottom;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.rel_main)
    RelativeLayout relMain;

    /**
     * Order here must match the fragment order in initTab (home, cate, shop, cart, me), because
     * the badge methods and event handlers treat position 3 as the cart tab.
     */
    private List<BaseTabItem> views;
    private TabAdapter adapter;
    /**
     * Position of the tab treated as selected; setTabSelected skips a reselect of this tab and
     * restores it when a switch is vetoed.
     */
    private int index;
    /**
     * The two most recent back-press times, older first, used to detect a double press.
     */
    private long[] times = new long[2];
    /**
     * Gates bottom-bar clicks: false until a HomeClickEvent with isClick true arrives.
     */
    private boolean isClick;

    @Override
    public int getViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Read before initTab builds the tabs, so setTabSelected later compares against this
        // position.
        index = intent.getIntExtra("index", 0);
        initTab();
        PreferenceUtils.putPreference(this, "hasFirst", true);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        refresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only the auto-login response started in refresh is acted on; other responses, such as
        // the client-type call, are ignored here.
        if (url.contains("api/login/index")) {
            WrapperApplication.setMember((MemberVo) dataVo);
            EventBus.getDefault().post(new LoginChanged(true));
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Shifts the older time out and records this press in the last slot. Example: presses at
        // 10000 and 11000 ms give times[0]=10000, which is above 11000-1500=9500, so the app
        // exits; a lone press only shows the toast.
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.uptimeMillis();
        if (times[0] > (SystemClock.uptimeMillis() - 1500)) {
            super.onBackPressedSupport();
        } else {
            showToast("再按次返回键，退出应用");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The fragment may not have built its view yet, so both null cases are skipped before
        // forcing a relayout of the newly shown page.
        WrapperMvpFragment fragment = adapter.getCurrentFragment();
        if (fragment != null && fragment.getView() != null) {
            fragment.getView().requestLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe
    public void tabChanged(TabChanged tabChanged) {
        // Events without jumpable set are ignored here. If this activity receives its own event
        // from afterTabSelected, setTabSelected returns early because index already equals that
        // position.
        if (tabChanged.jumpable) {
            toogleTabs(tabChanged.index);
        }
    }

    /**
     * With tabs built, out-of-range indices are ignored and selection goes through setTabSelected
     * so tab state and pager stay in step. Without tabs, only the pager is moved.
     */
    public void toogleTabs(int index) {
        if (views != null && views.size() > 0) {
            if (index >= 0 && index < views.size()) {
                setTabSelected(views.get(index));
            }
        } else {
            if (mViewPager.getCurrentItem() != index) {
                mViewPager.setCurrentItem(index, false);
            }
        }
    }

    @OnClick({R.id.nti_home, R.id.nti_cate, R.id.nti_cart, R.id.nti_me, R.id.sti_shop})
    public void click(View view) {
        if (isClick) {
            switch (view.getId()) {
            case R.id.nti_home:
            case R.id.nti_cate:
            case R.id.nti_cart:
            case R.id.nti_me:
            case R.id.sti_shop:
                setTabSelected(view);
                break;
            default:
                break;
            }
        }

    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    /**
     * Five tabs give an offscreen limit of 5, so every page stays alive on either side of the
     * current one instead of being recreated on each switch.
     */
    private void initTab() {
        views = new ArrayList<>();
        views.add(nti_home);
        views.add(nti_cate);
        views.add(sti_shop);
        views.add(nti_cart);
        views.add(nti_me);
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(HomeFragment.newInstance());
        list.add(CateFragment.newInstance());
        list.add(ShopFragment.newInstance());
        list.add(CartFragment.newInstance(-1, null, false));
        list.add(MeFragment.newInstance());
        adapter = new TabAdapter(getSupportFragmentManager(), list);
        mViewPager.setOffscreenPageLimit(views.size());
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(this);
        // Only home is marked selected; the pager starts on page 0.
        nti_home.setItemSelected(true);
    }

    /**
     * Marks the matching tab selected and deselects the rest. Example: index 0 and the cart tab
     * clicked gives i=0..2 deselected, then i=3 selected with index=3, page 3 shown without
     * animation and TabChanged(3) posted, then i=4 deselected. A veto from beforeTabSelected
     * re-marks the old tab after earlier tabs were already cleared.
     */
    private void setTabSelected(View view) {
        if (views == null || views.isEmpty() || view == views.get(index)) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) == view) {
                if (beforeTabSelected(view, i)) {
                    views.get(index).setItemSelected(true);
                    return;
                }
                index = i;
                views.get(i).setItemSelected(true);
                mViewPager.setCurrentItem(i, false);
                afterTabSelected(view, i);
            } else {
                //取消所有选中
                views.get(i).setItemSelected(false);
            }
        }
    }

    /**
     * Always false, so no switch is vetoed.
     */
    private boolean beforeTabSelected(View view, int position) {
        return false;
    }

    private void afterTabSelected(View view, int position) {
        EventBus.getDefault().post(new TabChanged(position));
    }

    /**
     * These badge helpers ignore out-of-range positions but need initTab to have built views
     * first.
     */
    public void setDot(int position, boolean isShow) {
        if (position >= 0 && position < views.size()) {
            views.get(position).setDot(isShow);
        }
    }

    public void setMessage(int position, int msgNum) {
        if (position >= 0 && position < views.size()) {
            views.get(position).setMessage(msgNum);
        }
    }

    public void dismissBedge(int position) {
        if (position >= 0 && position < views.size()) {
            views.get(position).dismiss();
        }
    }

    /**
     * Sends the client type on every call. Auto-login runs only when no member is logged in,
     * login_enable is true, and both saved identity and password are non-empty. Its MemberVo reply
     * arrives in showContentView under the login url.
     */
    void refresh() {
        presenter.setNeedDialog(false);
        presenter.getData("api/common/setClientType", new ParamsMap().put("type", "MALL_MOBILE_ANDROID").get(), BaseVo.class);
        if (!WrapperApplication.isLogin()) {
            if (PreferenceUtils.getPreference(mActivity, "login_enable", false)) {
                String phone = PreferenceUtils.getPreference(mActivity, "identity", "");
                String password = PreferenceUtils.getPreference(mActivity, "password", "");
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                    presenter.postData("api/login/index", new ParamsMap().put("identity", phone).put("password", password).put("isData", true).get(), MemberVo.class);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(CartNumEvent event) {
        // The count is stored before the badge changes; zero or a negative count hides the cart
        // badge instead of showing a number.
        PreferenceUtils.putPreference(this, MainApplication.CART_NUM, event.cartNum);
        if (event.cartNum > 0) {
            setMessage(3, event.cartNum);
        } else {
            dismissBedge(3);
        }
    }

    /**
     * 首页各个模块点击事件
     */
    @Subscribe
    public void onEvent(HomeClickEvent event) {
        // True shows the bottom bar and shop tab, enables clicks and clears the background
        // (resource 0). False hides them, blocks clicks and shows the about_us_bg drawable.
        isClick = event.isClick;
        linearBottom.setVisibility(event.isClick ? View.VISIBLE : View.GONE);
        sti_shop.setVisibility(event.isClick ? View.VISIBLE : View.GONE);
        relMain.setBackgroundResource(!event.isClick ? R.drawable.about_us_bg : 0);
    }

    @Subscribe
    public void updateCartNumber(CartNumStoreEvent event) {
        // Applies only when the event's sellerId equals the stored branchid (default -1); other
        // sellers' counts leave the badge and stored count untouched.
        if (PreferenceUtils.getPreference(this, "branchid", -1) == event.sellerId) {
            PreferenceUtils.putPreference(this, MainApplication.CART_NUM, event.cartNum);
            if (event.cartNum > 0) {
                setMessage(3, event.cartNum);
            } else {
                dismissBedge(3);
            }
        }
    }

}
