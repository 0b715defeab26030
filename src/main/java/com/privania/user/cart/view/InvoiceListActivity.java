/*
 * Hosts two tabs, InvoiceFragment and AdsInvoiceFragment, labelled from the titles array. initView
 * builds the TabAdapter over the fragment list, keeps every page alive, builds the MagicIndicator
 * navigator and selects page 0. A title click moves the ViewPager, and the pager's page-change
 * listener drives the indicator through a FragmentContainerHelper, so tab strip and pager stay in
 * step both ways.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.privania.user.basic.adapter.TabAdapter;
import com.privania.user.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我要开票
 */
public class InvoiceListActivity extends WrapperSwipeActivity<MvpBasePresenter> {

	@BindView(R.id.mIndicator)
	MagicIndicator mIndicator;
	@BindView(R.id.mViewPager)
	SolveViewPager mViewPager;

	/**
	 * Labels by position; their order must match the fragment order in initFragment, and their
	 * length sets both the tab count and the offscreen page limit.
	 */
	private String[] titles = new String[]{"商品发票", "广告位发票"};
	private TabAdapter adapter;
	private CommonNavigator titleNavigator;

	public static Intent getIntent(Context context) {
		return new Intent(context, InvoiceListActivity.class);
	}

	@Override
	public int getViewLayout() {
		return R.layout.activity_invoice_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
		titleView.setCenterText("我要开票");
		adapter = new TabAdapter(getSupportFragmentManager(), initFragment());
		mViewPager.setAdapter(adapter);
		// With a limit equal to the tab count, no page is destroyed when switching tabs, so each
		// list keeps its loaded rows.
		mViewPager.setOffscreenPageLimit(titles.length);
		initTitleIndicator(0);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * The tab pages fetch their own data, so the activity sends no request of its own.
	 */
	@Override
	protected void loadData(Bundle savedInstanceState, Intent intent) {

	}

	@Override
	public void showContentView(String url, BaseVo dataVo) {

	}

	/**
	 * List order fixes page indices: 0 is InvoiceFragment and 1 is AdsInvoiceFragment, matching
	 * titles[0] and titles[1].
	 */
	private List<WrapperMvpFragment> initFragment() {
		List<WrapperMvpFragment> list = new ArrayList<>();
		list.add(InvoiceFragment.newInstance());
		list.add(AdsInvoiceFragment.newInstance());
		return list;
	}

	/**
	 * 初始化标题指示器
	 */
	private void initTitleIndicator(int position) {
		titleNavigator = new CommonNavigator(this);
		// Adjust mode spreads the titles across the indicator's full width rather than letting
		// them scroll.
		titleNavigator.setAdjustMode(true);
		titleNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setText(titles[index]);
				// Text size is 24 units scaled by AutoUtils against screen height and applied in
				// raw pixels.
				simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(24));
				simplePagerTitleView.setNormalColor(getResources().getColor(R.color.dark_green));
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFore));
				simplePagerTitleView.setText(titles[index]);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is final, so each title's click handler keeps its own page
						// position.
						mViewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}


			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(0);
				// Line height is the scaled value of 62 less 4 pixels, drawn with a corner radius
				// of 5 and a y-offset of 2.
				indicator.setLineHeight(AutoUtils.getPercentHeightSize(62) - 4);
				indicator.setRoundRadius(5f);
				indicator.setYOffset(2);
				indicator.setColors(Color.parseColor("#259B24"));
				return indicator;
			}
		});
		// Marks the starting tab before the navigator is attached, so that title shows the
		// selected colour without waiting for a page change.
		titleNavigator.onPageSelected(position);
		mIndicator.setNavigator(titleNavigator);
		final FragmentContainerHelper titleContainerHelper = new FragmentContainerHelper(mIndicator);
		// Each page change animates the indicator over 300 ms with an overshoot interpolator of
		// tension 2.0.
		titleContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
		titleContainerHelper.setDuration(300);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				titleContainerHelper.handlePageSelected(position);
			}
		});
	}

}
