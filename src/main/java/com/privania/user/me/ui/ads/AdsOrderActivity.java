/*
 * Shows advertisement orders in four tabs, one AdsOrderFragment per review state, inside a
 * ViewPager with a MagicIndicator tab strip above it. initMalls builds the pages and mallTitles
 * holds their labels, matched by position, so both must keep the same order and length. Tab taps
 * move the pager, and the pager's page-selected events move the indicator through a
 * FragmentContainerHelper, which keeps the two in step. The starting tab comes from the "index"
 * extra.
 */
package com.privania.user.me.ui.ads;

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

public class AdsOrderActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    OrderAdapter adapter;
    /**
     * Position i labels the fragment at position i of initMalls, and getCount reads this length,
     * so adding a tab means adding it in both places.
     */
    private String[] mallTitles = new String[]{"全部", "审核中", "审核拒绝", "展示中"};

    /**
     * index selects the starting tab: 0 all, 1 reviewing, 2 rejected, 3 showing, following the
     * order in initMalls.
     */
    public static Intent getIntent(Context context, int index) {
        return new Intent(context, AdsOrderActivity.class).putExtra("index", index);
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
        // With the limit equal to the tab count, all four fragments stay alive, so switching tabs
        // does not rebuild a page.
        mViewPager.setOffscreenPageLimit(mallTitles.length);
        // Runs before setCurrentItem so the page-change listener already exists when the starting
        // tab is chosen.
        initIndicator();
        // Defaults to the first tab when no extra is given; ViewPager clamps an out-of-range index
        // to the nearest page.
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
        list.add(AdsOrderFragment.newInstance(AdsOrderFragment.TYPE_ORDER_ADS_ALL));
        list.add(AdsOrderFragment.newInstance(AdsOrderFragment.TYPE_ORDER_ADS_REVIEWING));
        list.add(AdsOrderFragment.newInstance(AdsOrderFragment.TYPE_ORDER_ADS_REJECT));
        list.add(AdsOrderFragment.newInstance(AdsOrderFragment.TYPE_ORDER_ADS_SHOWING));
        return list;
    }

    private void initIndicator() {
        CommonNavigator titleNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full strip width instead of letting the strip
        // scroll.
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
                // The text size comes from AutoUtils scaling the design value 32 to the current
                // screen height, in pixels to match COMPLEX_UNIT_PX.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(32));
                int padding = UIUtil.dip2px(context, 12);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mActivity, R.color.textMinor));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mActivity, R.color.textSuper));
                simplePagerTitleView.setText(mallTitles[index]);
                // index is final so each listener keeps its own tab; a tap pages the ViewPager,
                // and the resulting page event moves the indicator.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline is as wide as the title text, not the whole tab cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(mActivity, R.color.textSuper));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(titleNavigator);
        // The helper animates the indicator to a chosen position over 300 ms; the overshoot
        // interpolator with tension 2 makes it pass the target slightly before settling.
        final FragmentContainerHelper titleContainerHelper = new FragmentContainerHelper(mIndicator);
        titleContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        titleContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page selection is forwarded, not scroll offsets, so after a swipe the
                // indicator jumps with an animation rather than following the finger.
                titleContainerHelper.handlePageSelected(position);
            }
        });
    }
}
