/*
 * Builds sectioned grid data from a flat category list: level-1 entries become headers and level-2
 * entries become cells under their parent. The adapter keeps its own copy of the list, and
 * setSection, addSection and removeSection each change that copy and then rebuild every section
 * through convertData.
 */
package com.privania.user.cate.adapter;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.CateVo;
import com.privania.user.cate.vo.bean.SectionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateAdapter extends BaseSectionQuickAdapter<SectionBean<CateVo.DataBean>, BaseRecyclerHolder> {

  RequestManager manager;
  private List<CateVo.DataBean> list = new ArrayList<>();

  public CateAdapter(RequestManager manager) {
    super(R.layout.item_cate_head, R.layout.item_cate_group, null);
    this.manager = manager;
  }

  /**
   * Groups are keyed by the parent's id and kept in the order their headers appear. A level-2
   * entry whose parent has not been seen yet, or whose level is neither 1 nor 2, is dropped. For
   * example, [A(id 1, level 1), B(id 2, level 1), c(level 2, parent 2)] gives [header A, header B,
   * c].
   */
  private void convertData(List<CateVo.DataBean> list) {
    Map<Integer, List<SectionBean<CateVo.DataBean>>> map = new HashMap<>();
    List<Integer> keys = new ArrayList<>();
    for (CateVo.DataBean bean : list) {
      int key = bean.id;
      if (bean.level == 1) {
        keys.add(key);
        map.put(key, new ArrayList<SectionBean<CateVo.DataBean>>());
        map.get(key).add(new SectionBean<CateVo.DataBean>(true, bean.name, bean.id));
      } else if (bean.level == 2) {
        List<SectionBean<CateVo.DataBean>> sections = map.get(bean.parent_id);
        if (sections != null) sections.add(new SectionBean<>(bean));
      }
    }

    List<SectionBean<CateVo.DataBean>> data = new ArrayList<>();
    for (Integer key : keys) {
      data.addAll(map.get(key));
    }
    setNewData(data);
  }

  public void removeSection(SectionBean<CateVo.DataBean> section) {
    // Header rows have no backing entry in the list, so removing one is ignored.
    if (!section.isHeader()) {
      CateVo.DataBean bean = section.t;
      list.remove(bean);
      convertData(list);
    }
  }

  public void setSection(List<CateVo.DataBean> list) {
    // The incoming list is copied, so a caller's later changes to it do not affect the sections.
    this.list.clear();
    this.list.addAll(list);
    convertData(this.list);
  }

  public void addSection(List<CateVo.DataBean> list) {
    this.list.addAll(list);
    convertData(this.list);
  }

  public SectionBean<CateVo.DataBean> getSection(int position) {
    return getItem(position);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, SectionBean<CateVo.DataBean> item) {
    helper.setImageManager(mContext, R.id.sort_iv, item.t.img, R.drawable.ic_placeholder_1);
    helper.setText(R.id.sort_name_tv, item.t.name);
  }

  @Override
  protected void convertHead(BaseRecyclerHolder helper, SectionBean<CateVo.DataBean> item) {
    helper.setText(R.id.sort_title_tv, item.header);
  }
}
