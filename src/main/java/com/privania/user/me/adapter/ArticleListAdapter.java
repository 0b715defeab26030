/*
 * Lists articles in item_article_list rows with each item's subject and description; no child
 * clicks are registered, so only whole-row clicks can reach the host.
 */
package com.privania.user.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.ArticleListVo;

public class ArticleListAdapter extends BaseQuickAdapter<ArticleListVo.ListBean, BaseRecyclerHolder> {
    public ArticleListAdapter() {
        super(R.layout.item_article_list);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ArticleListVo.ListBean item) {
        helper.setText(R.id.tv_name, item.subject);
        helper.setText(R.id.tv_desc, item.description);
    }
}
