/*
 * Holds the child regions of a region as a list of RegionVo, filled through the two BaseVo
 * overrides below.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 获取指定地址id的子地址列表
 */
public class RegionChildrenVo extends BaseVo implements Serializable {
    public List<RegionVo> data;

    /**
     * Reports RegionVo as the element type for list data.
     */
    @Override
    public Class<RegionVo> elementType() {
        return RegionVo.class;
    }

    /**
     * Unchecked cast: the list is stored as-is, so an element of another type fails only when it
     * is read as RegionVo.
     */
    @Override
    public void setDataList(List<?> dataSet) {
        data = (List<RegionVo>) dataSet;
    }
}
