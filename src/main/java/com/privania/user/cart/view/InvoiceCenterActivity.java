/*
 * Shows an invoice center with rule text and links to other invoice screens. loadData sends two
 * posts, and showContentView tells the replies apart by URL: the tips reply fills tvRule from
 * HTML, and any other reply is stored as articlesVo. Clicks open the in-progress invoice records,
 * the invoice list, or, from the title's right text, the rule article in a web page once it has
 * loaded.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.InvoiceRuleVo;
import com.privania.user.cart.vo.ArticlesVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

public class InvoiceCenterActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.tv_rule)
    TextView tvRule;
    /**
     * Null until the getArticle reply arrives.
     */
    private ArticlesVo articlesVo;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, InvoiceCenterActivity.class);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_invoice_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("发票中心");
        titleView.setRightText("发票规则");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        presenter.postData("invoice/index/tips", InvoiceRuleVo.class);
        presenter.postData("api/common/getArticle", new ParamsMap().put("code", "invoiceRole").get(), ArticlesVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if(url.contains("invoice/index/tips")) {
            InvoiceRuleVo ruleVo = (InvoiceRuleVo) dataVo;
            // Html.fromHtml turns markup in the tips content into styled text for the label.
            tvRule.setText(Html.fromHtml(ruleVo.content));
        }else {
            articlesVo = (ArticlesVo) dataVo;
        }
    }

    /**
     * Handles the title's right-side text along with the two body links.
     */
    @OnClick({R.id.tv_invoice, R.id.tv_go_invoice, R.id.title_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_invoice:
                // Opens the records screen filtered by its INVOICE_ING value.
                startActivity(InvoiceRecordActivity.getIntent(this, InvoiceRecordActivity.INVOICE_ING));
                break;
            case R.id.tv_go_invoice:
                startActivity(InvoiceListActivity.getIntent(this));
                break;
            case R.id.title_tv_right:
                // the rule article may not have loaded yet
                if (articlesVo != null) {
                    startActivity(WebContentActivity.getIntent(this, articlesVo.details, articlesVo.subject));
                }
                break;
        }
    }

}
