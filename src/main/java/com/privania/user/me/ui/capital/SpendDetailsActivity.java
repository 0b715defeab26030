/*
 * Lists one month of wallet spending or bonus records, choosing the endpoint from the "type"
 * extra, with paging and a year/month picker. `loadData` starts at the current month through
 * `onRefresh`, which resets paging and requests page 1. `handle` replaces the list and header
 * texts on page 1 and appends rows on later pages. The adapter's load-more callback asks for
 * further pages until `totalpage` is reached. The `year` and `month` fields are shared by the
 * requests, the header and the empty view, so `onRefresh` must set them before any of these run.
 */
package com.privania.user.me.ui.capital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.UIUtils;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.SpendDetailsAdapter;
import com.privania.user.me.bean.vo.WalletListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.RecycleDivider;
import com.privania.user.widget.TitleView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.winds.widget.autolayout.AutoLinearLayout;
import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.usage.wheel.WheelView;

/**
 * 消费明细 / 奖金明细
 */

public class SpendDetailsActivity extends WrapperSwipeActivity<MvpBasePresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Values of the "type" extra; a missing extra reads as 0, which is this spending mode.
     */
    public static final int TYPE_SPEND = 0;
    public static final int TYPE_BOUNS = 1;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private SpendDetailsAdapter adapter;
    /**
     * One-based number of the page last requested; `handle` uses 1 to tell a fresh query from an
     * appended page.
     */
    private int page;
    /**
     * Set only from a page-1 response with records; `onLoadMoreRequested` compares `page` against
     * it.
     */
    private int totalpage;
    private String year;
    private String month;
    private int type;
    private DialogPlus dialogPlus;

    public static Intent getIntent(Context context) {
        return new Intent(context, SpendDetailsActivity.class);
    }

    public static Intent getIntent(Context context, int type) {
        return new Intent(context, SpendDetailsActivity.class).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_spend_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        type = intent.getIntExtra("type", 0);
        titleView.setCenterText(type == TYPE_SPEND ? "消费明细" : "奖金明细");
        adapter = new SpendDetailsAdapter();
        // Registers this activity as the adapter's load-more listener, so scrolling to the end
        // calls `onLoadMoreRequested`.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new RecycleDivider(mActivity, LinearLayoutManager.VERTICAL, R.drawable.layer_divider_line_30));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_assets/bonusDetail")) {
            WalletListVo listVo = (WalletListVo) dataVo;
            handle(listVo);
        } else if (url.contains("api/member_assets/walletDetail")) {
            WalletListVo listVo = (WalletListVo) dataVo;
            handle(listVo);
        }
    }

    private void handle(WalletListVo listVo) {
        if (page == 1) {
            // A month with no records shows the empty view, whose tip text is built from the
            // current year and month.
            if (listVo.count == 0) {
                adapter.setNewData(listVo.list);
                adapter.setEmptyView(getEmptyView());
            } else {
                // Derives the page count from the record count at 10 per page.
                totalpage = CommonTools.getTotalPage(listVo.count, 10);
                adapter.setNewData(listVo.list);
            }
            tv_date.setText(CommonTools.join(year, "年", month, "月"));
            // Header shows expense as argument 1 and income as argument 2, each with two decimals.
            tv_details.setText(
                    String.format("支出\b￥%1$.2f\b\b\b\b\b\b \u6536\u5165\b￥%2$.2f", listVo.expense, listVo.income));
        } else {
            // `loadMoreComplete` re-arms the adapter so the next scroll to the end can request
            // another page.
            adapter.addData(listVo.list);
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // `Calendar.MONTH` counts from 0, so 1 is added; a March query sends "3".
        onRefresh(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
                String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
    }

    @OnClick({ R.id.iv_date_choic })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_date_choic:
                showDateDialog();
                break;
        }
    }

    public void onRefresh(String year, String month) {
        this.year = year;
        this.month = month;
        // Reset to 0 so the pre-increment below requests page 1, which `handle` treats as a
        // replacement.
        page = 0;
        // Year and month are joined with a hyphen and no zero padding, so month 3 is sent as "3",
        // not "03".
        getList(++page, CommonTools.join(year, "-", month));
    }

    @Override
    public void onLoadMoreRequested() {
        // With `totalpage` 3, calls at page 1 and page 2 fetch pages 2 and 3; the next call, at
        // page 3, ends loading.
        if (totalpage > page) {
            getList(++page, CommonTools.join(year, "-", month));
        } else {
            adapter.loadMoreEnd();
        }
    }

    private void getList(int page, String date) {
        ParamsMap paramsMap = new ParamsMap().put("page", page).put("month", date);
        // `type` picks the endpoint; both endpoints answer with `WalletListVo`.
        presenter.getData(type == TYPE_BOUNS ? "api/member_assets/bonusDetail" : "api/member_assets/walletDetail",
                paramsMap.get(), WalletListVo.class);
    }

    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_details);
                ((TextView) view.findViewById(R.id.tv_tip)).setText(
                        CommonTools.join(year, "年", month, "月", "没有明细记录"));
            }
        });
    }

    private void showDateDialog() {
        AutoLinearLayout view = (AutoLinearLayout) UIUtils.inflate(R.layout.dialog_date_picker);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(550));
        view.setLayoutParams(params);
        dialogPlus = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(view)).setGravity(Gravity.BOTTOM).create();
        final WheelView wv_year = view.findViewById(R.id.wv_year);
        final WheelView wv_month = view.findViewById(R.id.wv_month);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Years run upward from 2000 to the current year, so the last index is the current year.
        List<String> years = mackYear(year, 2000);
        wv_year.setItems(years);
        wv_month.setItems(mackMonth());
        wv_year.setSeletion(years.size() - 1);
        // The wheel index is one less than the month, because index 0 holds "1".
        wv_month.setSeletion(month - 1);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                // The selected texts come from the same strings the wheels were given, so they go
                // to `onRefresh` unchanged.
                String year = wv_year.getSeletedItem();
                String month = wv_month.getSeletedItem();
                onRefresh(year, month);
            }
        });
        dialogPlus.show();
    }

    private List<String> mackYear(int top, int bottom) {
        List<String> year = new ArrayList<>();
        // Both ends are inclusive; a bottom above top yields an empty list.
        for (int i = bottom; i <= top; i++) {
            year.add(String.valueOf(i));
        }
        return year;
    }

    private List<String> mackMonth() {
        String[] month = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
        // `Arrays.asList` returns a fixed-size list backed by the array.
        return Arrays.asList(month);
    }
}
