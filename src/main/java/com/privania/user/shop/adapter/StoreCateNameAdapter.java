/*
 * Shows level-one categories as a selectable name list and groups level-two categories by parent.
 * convertData splits the flat list, loads the level-one entries into this adapter and returns the
 * groups. convert colours each name by its select flag.
 */
package com.privania.user.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.CateVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCateNameAdapter extends BaseQuickAdapter<CateVo.DataBean, BaseRecyclerHolder> {
    /**
     * layout id = R.layout.item_cate_name
     */
    public StoreCateNameAdapter() {
        super(R.layout.item_cate_name);
    }


    /**
     * 一级分类 以parent_id为key 全部二级分类
     */
    public Map<Integer, List<CateVo.DataBean>> convertData(List<CateVo.DataBean> all) {
        // Entries whose level is neither 1 nor 2 are dropped. Level-two entries are grouped under
        // their parent_id.
        final List<CateVo.DataBean> levelOne = new ArrayList<>();
        Map<Integer, List<CateVo.DataBean>> map = new HashMap<>();
        for (CateVo.DataBean bean : all) {
            int key = bean.parent_id;
            boolean idAddData = true;
            if (bean.level == 1) {
                levelOne.add(bean);
            } else if (bean.level == 2) {
                // The Integer key is unboxed for ==, so this compares values; the loop is a linear
                // lookup equivalent to containsKey.
                for (Integer keys : map.keySet()) {
                    if (keys == key) {
                        map.get(key).add(bean);
                        idAddData = false;
                        break;
                    }
                }
                if (idAddData) {
                    map.put(key, new ArrayList<CateVo.DataBean>());
                    map.get(key).add(bean);
                }
            }
        }
        // Only when the counts differ do level-one ids that have no children get an empty list.
        // Example: A(id 1) and B(id 2) with children x and y of parent 1 give {1:[x,y]}, then
        // {1:[x,y], 2:[]}.
        if (levelOne.size() != map.size()) {
            for (CateVo.DataBean levelOneCate : levelOne) {
                boolean idAddData = true;
                for (Integer keys : map.keySet()) {
                    if (levelOneCate.id == keys) {
                        idAddData = false;
                        break;
                    }
                }
                if (idAddData)
                    map.put(levelOneCate.id, new ArrayList<CateVo.DataBean>());
            }
        }

        // A single shared "全部分类" entry, pre-selected, is placed first in every group. Changing its
        // select flag therefore shows in all groups. The example above becomes {1:[all,x,y],
        // 2:[all]}.
        CateVo.DataBean mAllCate = new CateVo.DataBean();
        mAllCate.name = "全部分类";
        mAllCate.select = true;
        for (Integer keys : map.keySet()) {
            map.get(keys).add(0, mAllCate);
        }
        // The first level-one category starts selected; empty input leaves nothing selected.
        if (levelOne.size() != 0)
            levelOne.get(0).select = true;
        setNewData(levelOne);
        return map;
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CateVo.DataBean item) {
        helper.setText(R.id.sort_name_tv, item.name);
        // The selected state drives both the row background selector and the text colour:
        // colorFore when selected, textMinor otherwise.
        helper.getView(R.id.lay_name).setSelected(item.select);
        helper.setTextColor(R.id.sort_name_tv, UIUtils.getColor(item.select ? R.color.colorFore : R.color.textMinor));
    }
}
