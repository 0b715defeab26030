/*
 * Loads one order by its id, shows an editable review row for each product, and posts all the
 * reviews in a single request. loadData reads the id from the intent and requests the order
 * details. showContentView picks a branch by the request URL. A details response either fills the
 * adapter and adds a submit footer, or closes the screen when evaluateStatus is "EVALUATED".
 * Submitting checks every row, serializes the rows to JSON and posts them with the order id. On
 * success it broadcasts an OrdersChanged event and closes.
 */
package com.privania.user.me.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.me.adapter.OrderCommentAdapter;
import com.privania.user.me.bean.TempCommentBean;
import com.privania.user.me.bean.TempUploadBean;
import com.privania.user.me.bean.vo.OrderDetailsVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Decription:订单评价
 */
public class OrderCommentActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    /**
     * Holds the TempCommentBean rows that the user edits; submit reads them back through
     * adapter.getData().
     */
    OrderCommentAdapter adapter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Order id taken from the intent; it is -1 when the extra is missing.
     */
    int id;
    /**
     * Set when the details response arrives. The submit button only exists after that response, so
     * submit can read detailsVo.id.
     */
    OrderDetailsVo detailsVo;

    /**
     * The "id" extra key must match the key read in loadData.
     */
    public static Intent getIntent(Context context, int id) {
        return new Intent(context, OrderCommentActivity.class).putExtra("id", id);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("评价");
        adapter = new OrderCommentAdapter();
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Both the details request and the review post answer here, and a substring of the URL
        // chooses the branch.
        if (url.contains("sales/order/getInfo")) {
            detailsVo = (OrderDetailsVo) dataVo;
            // Only an order that has not been reviewed gets rows and the submit footer. A reviewed
            // order shows a toast and closes without rendering anything.
            if (!detailsVo.evaluateStatus.equals("EVALUATED")) {
                adapter.setNewData(convert(detailsVo));
                adapter.addFooterView(getFooterView());
            } else {
                showToast("当前订单已评价");
                finish();
            }
        } else if (url.contains("api/member_evaluate/do")) {
            showToast("评价成功");
            // Screens subscribed to OrdersChanged receive the evaluate sign and can reload.
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_AVALUATE));
            finish();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        id = intent.getIntExtra("id", -1);
        refresh();
    }

    /**
     * Builds one row per product, in productList order, so the 1-based number in submit's toast
     * matches the product's position on screen.
     */
    private List<TempCommentBean> convert(OrderDetailsVo detailsVo) {
        List<TempCommentBean> list = new ArrayList<>();
        for (OrderDetailsVo.ProductListBean bean : detailsVo.productList) {
            list.add(new TempCommentBean(bean.product.id, bean.pic, bean.name, bean.salesPrice, bean.itemQty));
        }
        return list;
    }

    private void refresh() {
        presenter.getData("sales/order/getInfo",
                new ParamsMap().put("id", id).get(),
                OrderDetailsVo.class);
    }

    private View getFooterView() {
        return getInflateView(mRecyclerView, R.layout.footer_btn, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
            }
        });
    }

    /**
     * goods is the JSON array string built by submit; the isApp flag is sent as true with every
     * post.
     */
    private void addComment(int orderId, String goods) {
        ParamsMap paramsMap = new ParamsMap().put("isApp", true)
                .put("orderId", orderId)
                .put("goods", goods);
        presenter.postData("api/member_evaluate/do",
                paramsMap.get(),
                BaseVo.class);
    }

    /**
     * Stops at the first row with empty content. For example, with three rows and the second one
     * empty, the toast asks about product 2 and nothing is posted.
     */
    private void submit() {
        List<TempCommentBean> data = adapter.getData();
        List<TempUploadBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            TempCommentBean bean = data.get(i);
            if (TextUtils.isEmpty(bean.content)) {
                showToast(String.format("请说说第%1$d个商品的优缺点", i + 1));
                return;
            }
            // Only id, score, content and the anonymous flag are uploaded; picture, name, price
            // and quantity are for display only.
            list.add(new TempUploadBean(bean.id, bean.score, bean.content, bean.anonymous));
        }
        // The order id sent comes from the details response, not from the id field read from the
        // intent.
        addComment(detailsVo.id, JSON.toJSONString(list));
    }
}
