/*
 * Hosts the mall order tabs. A ViewPager holds one MallOrderFragment per status, and a
 * MagicIndicator title bar above it shows the five tab names with an underline on the selected
 * one. Tapping a title pages the ViewPager, and page selections are passed to a
 * FragmentContainerHelper so the indicator animates to the new tab. The first tab shown comes from
 * the index extra set by getIntent, and the activity makes no requests of its own.
 */
package com.privania.user.me.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.OrderAdapter;
import com.privania.user.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;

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

public class OrderActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    /**
     * Titles pair with initMalls by position, so both must list the same tabs in the same order;
     * the title count also sets the offscreen page limit.
     */
    private String[] mallTitles = {"全部", "待支付", "待发货", "待签收", "待评价"};
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    OrderAdapter adapter;

    /**
     * index is the tab to open first, matching MallOrderFragment's type order from 0 for all
     * orders to 4 for awaiting evaluation.
     */
    public static Intent getIntent(Context context, int index) {
        return new Intent(context, OrderActivity.class).putExtra("index", index);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("全部订单");
        adapter = new OrderAdapter(getSupportFragmentManager(), initMalls());
        mViewPager.setAdapter(adapter);
        // With the limit equal to the tab count, all five fragments and their loaded lists stay
        // alive off screen instead of being rebuilt.
        mViewPager.setOffscreenPageLimit(mallTitles.length);
        initIndicator();
        // This runs after initIndicator, so the page-change listener added there is already
        // registered when the start page is chosen; without the extra the all-orders tab opens.
        mViewPager.setCurrentItem(intent.getIntExtra("index", 0));
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    private List<WrapperMvpFragment> initMalls() {
        List<WrapperMvpFragment> list = new ArrayList<>();
        list.add(MallOrderFragment.newInstance(MallOrderFragment.TYPE_ORDER_MALL_ALL));
        list.add(MallOrderFragment.newInstance(MallOrderFragment.TYPE_ORDER_MALL_WAIT_PAY));
        list.add(MallOrderFragment.newInstance(MallOrderFragment.TYPE_ORDER_MALL_WAIT_DELIVERY));
        list.add(MallOrderFragment.newInstance(MallOrderFragment.TYPE_ORDER_MALL_WAIT_RECEIPT));
        list.add(MallOrderFragment.newInstance(MallOrderFragment.TYPE_ORDER_MALL_WAIT_AVALUATE));
        return list;
    }

    private void initIndicator() {
        CommonNavigator titleNavigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly across the bar's width instead of letting
        // them scroll.
        titleNavigator.setAdjustMode(true);
        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mallTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mallTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32));
                int padding = UIUtil.dip2px(context, 12);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.textMinor));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.textSuper));
                simplePagerTitleView.setText(mallTitles[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so this listener can capture it and jump straight to that
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text rather than to the whole
                // tab cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(mActivity, R.color.textSuper));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(titleNavigator);
        // The helper is final so the page listener below can reach it; the overshoot interpolator
        // and 300 ms duration shape the indicator's move between tabs.
        final FragmentContainerHelper titleContainerHelper = new FragmentContainerHelper(mIndicator);
        titleContainerHelper.setInterpolator(new OvershootInterpolator(2));
        titleContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page selection is forwarded, not scroll offsets, so the indicator animates
                // after a swipe settles rather than following the finger.
                titleContainerHelper.handlePageSelected(position);
            }
        });
    }
}
