/*
 * Drives a step-by-step region picker inside one list. setList shows the regions of a given level
 * and remembers that list under its level. onBack redisplays the list remembered for the level
 * above.
 */
package com.privania.user.me.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privania.user.R;
import com.privania.user.me.bean.vo.RegionVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.winds.widget.autolayout.utils.AutoUtils;

public class AreaSelectorAdapter extends BaseQuickAdapter<RegionVo, BaseViewHolder> {

    public int level;

    public int getLevel() {
        return level;
    }

    /**
     * Last list shown at each level; setList overwrites the entry for its level, so going back
     * shows the list most recently loaded there.
     */
    Map<Integer, List<RegionVo>> listsByLevel = new HashMap<>();

    public AreaSelectorAdapter() {
        super(R.layout.item_area_selector, null);
    }

    public void setList(List<RegionVo> list, int level) {
        this.level = level;
        mData.clear();
        mData.addAll(list);
        listsByLevel.put(level, list);
        notifyDataSetChanged();
    }

    public int onBack() {
        int level = getLevel();
        // At level 1 or below there is no level above, so 0 is returned and the list stays as it
        // is; otherwise the lower level number is returned, e.g. from level 3 the level-2 list is
        // shown and 2 returned.
        if (listsByLevel != null && level > 1) {
            setList(listsByLevel.get(level - 1), level - 1);
            return level - 1;
        }
        return 0;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Scales the inflated row with the autolayout helper before the holder is built.
        AutoUtils.auto(view);
        return super.createBaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionVo item) {
        helper.setText(R.id.txt, item.name);
    }
}
