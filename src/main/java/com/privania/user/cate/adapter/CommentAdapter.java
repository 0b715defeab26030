/*
 * Renders review rows: avatar, name, text, time and a star rating.
 */
package com.privania.user.cate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.CommentVo;

import me.winds.widget.component.StarBar;

public class CommentAdapter extends BaseQuickAdapter<CommentVo.ListBean, BaseRecyclerHolder> {
  public CommentAdapter() {
    super(R.layout.item_comment, null);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, CommentVo.ListBean item) {
    ImageManager.load(mContext, helper.getView(R.id.comment_head), item.avatar);
    helper.setText(R.id.comment_name, item.name);
    helper.setText(R.id.comment_desc, item.content);
    helper.setText(R.id.comment_time, item.createTime);
    ((StarBar) helper.getView(R.id.comment_score)).setChangeable(false);
    ((StarBar) helper.getView(R.id.comment_score)).setStarMark(item.score);
  }
}
