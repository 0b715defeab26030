package com.privania.user.cate.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 分类树, 作为平铺列表返回 (data 为数组)
 */
public class CateVo extends BaseVo {

    public List<DataBean> data;

    @Override
    public Class<?> elementType() {
        // Tells the parser to build DataBean elements, because data arrives as an array.
        return DataBean.class;
    }

    @Override
    public void setDataList(List<?> dataSet) {
        // Unchecked cast. The list must hold DataBean, which is what elementType asks for.
        data = (List<DataBean>) dataSet;
    }

    /**
     * One category; level 1 is a top category, level 2 a sub-category of parent_id.
     */
    public static class DataBean implements Serializable {
        public int id;
        public int level;
        public int parent_id;
        public String name;
        public String img;
        /** 界面上的选中状态, 不来自服务器 */
        public boolean select;
    }
}
