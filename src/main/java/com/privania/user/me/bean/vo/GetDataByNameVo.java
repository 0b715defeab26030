/*
 * Holds a list of entries with id, level and name, and overrides BaseVo's element type and list
 * setter for them.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class GetDataByNameVo extends BaseVo {

    public List<DataBean> data;

    @Override
    public Class<?> elementType() {
        return DataBean.class;
    }

    /**
     * Assigns the list through an unchecked cast, so elements of the wrong type fail only when
     * they are read.
     */
    @Override
    public void setDataList(List<?> dataSet) {
        data = (List<DataBean>) dataSet;
    }

    public static class DataBean {
        public int id;
        public int level;
        public String name;
    }
}
