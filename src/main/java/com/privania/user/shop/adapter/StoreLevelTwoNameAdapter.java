/*
 * Lists level-two category names, colouring the selected one with colorState. New data arrives
 * through convertData, and selectFirst moves the selection back to the first entry.
 */
package com.privania.user.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.cate.vo.CateVo;

import java.util.List;

public class StoreLevelTwoNameAdapter extends BaseQuickAdapter<CateVo.DataBean, BaseRecyclerHolder> {
    public StoreLevelTwoNameAdapter() {
        super(R.layout.item_cate_leveltwo_name);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CateVo.DataBean item) {
        helper.setText(R.id.tv_cate_leveltwo, item.name);
        helper.setTextColor(R.id.tv_cate_leveltwo, UIUtils.getColor(item.select ? R.color.colorState : R.color.textMain));


    }

    /**
     * Clears only the first selected entry found, then selects index 0; the data must be
     * non-empty.
     */
    public void selectFirst() {
        for (CateVo.DataBean data : getData()) {
            if (data.select) {
                data.select = false;
                break;
            }
        }
        // The select flag changes without any notify call here, so the caller must refresh the
        // list for it to show.
        getData().get(0).select = true;
    }

    /**
     * Replaces the data and then forces a full rebind of every row.
     */
    public void convertData(List<CateVo.DataBean> newData) {
        setNewData(newData);
        notifyDataSetChanged();
    }
}
