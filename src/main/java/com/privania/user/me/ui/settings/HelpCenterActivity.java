/*
 * Shows help categories, then a category's articles in the same list, then opens a chosen article
 * in a web screen. Tapping a category requests its article list, and the answer swaps the
 * RecyclerView's adapter from categories to articles. Back swaps it again, so the attached adapter
 * is the only state that tells the two levels apart. Tapping an article requests its content, and
 * the answer starts WebContentActivity with the article's details and subject. Every answer
 * arrives in showContentView and is routed by the request path it contains.
 */
package com.privania.user.me.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.view.WebContentActivity;
import com.privania.user.me.adapter.ArticleListAdapter;
import com.privania.user.me.adapter.HelpCenterAdapter;
import com.privania.user.me.bean.vo.ArticleListVo;
import com.privania.user.me.bean.vo.ArticleVo;
import com.privania.user.me.bean.vo.HelpCateVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperLinearLayoutManager;

/**
 * 帮助中心: the help categories; a category lists its articles in place (back returns to the
 * categories), an article opens in WebContentActivity.
 */
public class HelpCenterActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Both adapters are built once and kept; switching levels only reattaches one, so the category
     * list keeps its data while articles are shown.
     */
    private HelpCenterAdapter cateAdapter;
    private ArticleListAdapter articleAdapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, HelpCenterActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("帮助中心");
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(this));
        cateAdapter = new HelpCenterAdapter();
        articleAdapter = new ArticleListAdapter();
        mRecyclerView.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HelpCateVo.ListBean item = cateAdapter.getItem(position);
                // The category name becomes the activity title before its list arrives; back
                // resets it to 帮助中心.
                setTitle(item.name);
                presenter.getData("api/common/getArticleList", new ParamsMap().put("cateId", item.id).get(), ArticleListVo.class);
            }
        });
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.getData("api/common/getArticle", new ParamsMap().put("id", articleAdapter.getItem(position).id).get(), ArticleVo.class);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Only the category list loads on start; article lists load for each tapped category.
        presenter.getData("api/common/getArticleSubCate", HelpCateVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/getArticleSubCate")) {
            cateAdapter.setNewData(((HelpCateVo) dataVo).list);
        } else if (url.contains("api/common/getArticleList")) {
            articleAdapter.setNewData(((ArticleListVo) dataVo).list);
            // The adapter swap happens only once the list arrives, so a failed request leaves the
            // categories on screen.
            mRecyclerView.setAdapter(articleAdapter);
        } else if (url.contains("api/common/getArticle")) {
            ArticleVo articleVo = (ArticleVo) dataVo;
            startActivity(WebContentActivity.getIntent(this, articleVo.details, articleVo.subject));
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Comparing the attached adapter by identity tells whether the article level is showing;
        // at the category level, back leaves the activity.
        if (mRecyclerView.getAdapter() == articleAdapter) {
            setTitle("帮助中心");
            mRecyclerView.setAdapter(cateAdapter);
            return;
        }
        super.onBackPressedSupport();
    }
}
