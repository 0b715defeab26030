/*
 * Groups branch entries under letter headers for a sectioned list. setSection stores the list and
 * rebuilds every section. convertData resets keys and then builds the groups in the order their
 * first letter first appears. getHeads returns that live key list, so a caller's copy of it
 * changes on the next setSection.
 */
package com.privania.user.cate.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.bean.SectionBean;
import com.privania.user.home.vo.BranchVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchAdapter extends BaseSectionQuickAdapter<SectionBean<BranchVo.ListBean>, BaseRecyclerHolder> {

  private List<BranchVo.ListBean> mList;
  private List<String> keys = new ArrayList<>();
  public BranchAdapter() {
    super(R.layout.item_branch_group, R.layout.item_branch_head, null);
  }

  public void setSection(List<BranchVo.ListBean> list) {
    mList = list;
    convertData(mList);
  }

  public SectionBean<BranchVo.ListBean> getSection(int position) {
    return getItem(position);
  }

  public List<String> getHeads() {
    return keys;
  }


  @Override
  protected void convertHead(BaseRecyclerHolder helper, SectionBean<BranchVo.ListBean> item) {
    helper.setText(R.id.tv_branch_head, item.header);
  }

  @Override
  protected void convert(BaseRecyclerHolder helper, SectionBean<BranchVo.ListBean> item) {
    helper.setText(R.id.tv_branch_group, item.t.name);
  }

  private void convertData(List<BranchVo.ListBean> list) {
    keys.clear();
    Map<String, List<SectionBean<BranchVo.ListBean>>> map = new HashMap<>();
    for (BranchVo.ListBean bean : list) {
      String key = bean.firstLetter;
      // A letter seen for the first time gets a group that starts with a header holding the letter
      // and that entry's id. Later entries with the same letter join the group, even when they are
      // not next to it in the input. For letters B, A, B the result is [header B, entry 1, entry
      // 3, header A, entry 2].
      if (!keys.contains(key)) {
        keys.add(key);
        map.put(key, new ArrayList<SectionBean<BranchVo.ListBean>>());
        map.get(key).add(new SectionBean<BranchVo.ListBean>(true, bean.firstLetter, bean.id));
      }
      List<SectionBean<BranchVo.ListBean>> sections = map.get(bean.firstLetter);
      if (sections != null) sections.add(new SectionBean<>(bean));
    }

    List<SectionBean<BranchVo.ListBean>> data = new ArrayList<>();
    for (String key : keys) {
      data.addAll(map.get(key));
    }
    setNewData(data);
  }
}
