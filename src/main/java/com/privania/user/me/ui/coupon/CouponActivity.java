/*
 * Shows a user's cash coupons and discount coupons on one screen. A top indicator switches between
 * the two kinds, and a lower indicator with a ViewPager switches between the unused, used and
 * expired lists. The starting kind comes from the "index" extra that getIntent sets, and it
 * decides whether the pager's adapter is filled with the cash fragments or the voucher fragments.
 * Switching kind replaces the adapter's three fragments and moves the lower indicator and the
 * pager back to the first tab. The field position tracks the kind now shown, so tapping that kind
 * again does not rebuild the fragments, and each CouponFragment loads its own data.
 */
package com.privania.user.me.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.CouponAdapter;
import com.privania.user.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description: 优惠券/现金券
 */
public class CouponActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mTitleIndicator)
    MagicIndicator mTitleIndicator;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;
    /**
     * Holds the three status fragments for the kind now shown; when the kind changes its list is
     * replaced, and no new adapter is created.
     */
    private CouponAdapter adapter;
    /**
     * These helpers drive the selected state of the top and lower indicators; initTitleIndicator
     * creates the top one and initIndicator the lower one.
     */
    private FragmentContainerHelper titleContainerHelper;
    private FragmentContainerHelper subtitleContainerHelper;
    private CommonNavigator titleNavigator, subtitleNavigator;
    /**
     * Kind now shown, 0 for cash and 1 for discount coupons, which the top title click handler
     * compares so it can skip a rebuild when the tapped kind is already shown.
     */
    private int position = 0;
    /**
     * Kind requested through the intent, read once in initView.
     */
    int index;
    /**
     * Entry 0 is cash and entry 1 is voucher, matching the values that position and index take.
     */
    private String[] titles = new String[]{"现金券", "优惠券"};
    /**
     * Order matches the fragment lists built by initCashs and initVoucher: unused, used, expired.
     */
    private String[] subtitles = new String[]{"未使用", "已使用", "已失效"};

    /**
     * Index 0 opens on cash coupons and any other value opens on discount coupons, since initView
     * only tests for 0.
     */
    public static Intent getIntent(Context context, int index) {
        return new Intent(context, CouponActivity.class).putExtra("index", index);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // A missing extra falls back to 0, the cash coupons.
        index = intent.getIntExtra("index", 0);
        position = index;
        // For example, index 1 sets position to 1 and fills the pager with the three voucher
        // fragments.
        adapter = new CouponAdapter(getSupportFragmentManager(), index == 0 ? initCashs() : initVoucher());
        mViewPager.setAdapter(adapter);
        // The top indicator gets the same kind so its highlighted title matches the fragments in
        // the pager; the lower indicator starts on entry 0, unused.
        initTitleIndicator(index);
        initIndicator(0);
    }


    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }


    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    @OnClick(R.id.iv_back)
    void click() {
        onBackPressedSupport();
    }

    /**
     * 现金券 数据
     */
    private List<WrapperMvpFragment> initCashs() {
        // Fragments are added in subtitle order, so pager page i shows subtitles[i].
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(CouponFragment.newInstance(CouponFragment.SIGN_CASH, CouponFragment.TYPE_COUPON_UNUSED));
        list.add(CouponFragment.newInstance(CouponFragment.SIGN_CASH, CouponFragment.TYPE_COUPON_USED));
        list.add(CouponFragment.newInstance(CouponFragment.SIGN_CASH, CouponFragment.TYPE_COUPON_EXPIRED));
        return list;
    }

    /**
     * 优惠券 数据
     */
    private List<WrapperMvpFragment> initVoucher() {
        // Same order as initCashs with the voucher sign, so subtitle positions stay valid after a
        // kind switch.
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(CouponFragment.newInstance(CouponFragment.SIGN_VOUCHER, CouponFragment.TYPE_COUPON_UNUSED));
        list.add(CouponFragment.newInstance(CouponFragment.SIGN_VOUCHER, CouponFragment.TYPE_COUPON_USED));
        list.add(CouponFragment.newInstance(CouponFragment.SIGN_VOUCHER, CouponFragment.TYPE_COUPON_EXPIRED));
        return list;
    }

    /**
     * 初始化大标题
     */
    private void initTitleIndicator(int index) {
        titleNavigator = new CommonNavigator(this);
        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                // AutoUtils returns a pixel size for 34, which is why the unit passed is
                // COMPLEX_UNIT_PX.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(34));
                int padding = UIUtil.dip2px(context, 12);
                colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.textSuper));
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The top indicator moves before the kind check, so tapping the shown kind
                        // still re-selects its title but leaves the fragments alone.
                        titleContainerHelper.handlePageSelected(index);
                        // Example: with cash shown (position 0), tapping title 1 sets position to
                        // 1 and swaps in the voucher fragments; tapping title 1 again returns
                        // without changes.
                        switch (index) {
                            case 0:
                                if (position != 0) {
                                    position = index;
                                    adapter.setList(initCashs());
                                } else {
                                    return;
                                }
                                break;
                            case 1:
                                if (position != 1) {
                                    position = index;
                                    adapter.setList(initVoucher());
                                } else {
                                    return;
                                }
                                break;
                        }
                        // After a swap, the lower indicator is refreshed and moved to entry 0 and
                        // the pager to page 0, so the new kind opens on unused coupons.
                        subtitleNavigator.notifyDataSetChanged();
                        subtitleNavigator.onPageSelected(0);
                        mViewPager.setCurrentItem(0);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.textSuper));
                return indicator;
            }
        });
        mTitleIndicator.setNavigator(titleNavigator);
        // The helper is created after the navigator is attached because it drives that indicator;
        // its 300 ms overshoot animation plays when the selected title changes.
        titleContainerHelper = new FragmentContainerHelper(mTitleIndicator);
        titleContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        titleContainerHelper.setDuration(300);
        // Highlights the starting kind passed from initView.
        titleContainerHelper.handlePageSelected(index);
    }

    /**
     * 初始化小标题
     */
    private void initIndicator(int minor) {
        subtitleNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three subtitles across the indicator's width.
        subtitleNavigator.setAdjustMode(true);
        subtitleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return subtitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(subtitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28));
                int padding = UIUtil.dip2px(context, 5);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.textMinor));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.textSuper));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A subtitle tap only moves the pager; the indicator follows through the
                        // page change listener added below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.colorRed));
                return indicator;
            }
        });
        mIndicator.setNavigator(subtitleNavigator);
        subtitleContainerHelper = new FragmentContainerHelper(mIndicator);
        // Keeps the lower indicator in step with swipes and subtitle taps. The listener stays
        // valid across kind switches because only the adapter's list is replaced.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                subtitleContainerHelper.handlePageSelected(position);
            }
        });
        // Selects the starting subtitle on both the navigator and the pager; initView passes 0.
        subtitleNavigator.onPageSelected(minor);
        mViewPager.setCurrentItem(minor);
    }
}
