/*
 * Builds the tab pager for one store's goods. loadData requests the level-1 product categories.
 * When they arrive, showContentView creates one StoreGoodsFragment per category, all sharing this
 * fragment's store id and news filter, puts them in a ViewPager and stores the category names in
 * titles. initIndicator then builds a scrollable tab strip from titles and keeps strip and pager
 * in step both ways: tapping a tab moves the pager, and a page change moves the strip.
 * initIndicator must run after titles is filled, since its adapter reads titles on demand.
 */
package com.privania.user.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.cate.vo.CateVo;
import com.privania.user.me.adapter.CouponAdapter;

import java.io.Serializable;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class StoreGoodsListFragment extends WrapperMvpFragment<MvpBasePresenter> {
    private CouponAdapter mCouponAdapter;

    @BindView(R.id.mViewPager)
    SolveViewPager mViewPager;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;

    private FragmentContainerHelper subtitleContainerHelper;

    private CommonNavigator titleNavigator;
    private ArrayMap<String, Serializable> mParams;
    private String mStore_id;
    private String news;
    private String[] titles;

    public static WrapperMvpFragment newInstance(String store_id, String news) {
        StoreGoodsListFragment fragment = new StoreGoodsListFragment();
        Bundle bundle =  new Bundle();
        bundle.putString("store_id", store_id);
        bundle.putString("news", news);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_store_goods_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStore_id = getArguments().getString("store_id");
        news = getArguments().getString("news");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mParams = new ArrayMap<>();
        // Only top-level categories are requested; each one becomes a tab.
        mParams.put("level", "1");
        presenter.postData("api/product_category/category", mParams, CateVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/product_category/category")) {
            CateVo mCateVo = (CateVo) dataVo;
            List<WrapperMvpFragment> list = new ArrayList<>();
            // titles and the fragment list are filled in the same order, so tab i names page i.
            // With three categories, titles has length 3 and the pager has three pages; with none,
            // both are empty.
            titles = new String[mCateVo.data.size()];
            for (int i = 0; i < mCateVo.data.size(); i++) {
                // Each page receives its category id and filters by it.
                list.add(StoreGoodsFragment.newInstance(mCateVo.data.get(i).id, mStore_id, news));
                titles[i] = mCateVo.data.get(i).name;
            }

            // The pages are this fragment's children, so they live and are restored with it.
            mCouponAdapter = new CouponAdapter(getChildFragmentManager(), list);
            mViewPager.setAdapter(mCouponAdapter);

            initIndicator();
        }
    }


    private void initIndicator() {
        titleNavigator = new CommonNavigator(getActivity());
        // Without adjust mode, tabs keep their own width and the strip scrolls, instead of
        // spreading them to fill the width.
        titleNavigator.setAdjustMode(false);

        titleNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the current titles array, so the count matches the pages built in
                // showContentView.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[i]);
                // Text size and horizontal padding are scaled to the screen by AutoUtils and
                // applied in pixels.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(30));
                simplePagerTitleView.setPadding(AutoUtils.getPercentWidthSize(30), 0, AutoUtils.getPercentWidthSize(30), 0);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.textSuper));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.colorRed));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is as wide as the tab's content and uses the same red as the
                // selected text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.colorRed));
                return indicator;
            }

        });
        mIndicator.setNavigator(titleNavigator);
        // The helper forwards pager selections to the indicator, so the highlighted tab follows
        // swipes.
        subtitleContainerHelper = new FragmentContainerHelper(mIndicator);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                subtitleContainerHelper.handlePageSelected(position);
            }
        });

        // Starts with the first tab highlighted and the first page shown.
        titleNavigator.onPageSelected(0);
        mViewPager.setCurrentItem(0);
    }
}
