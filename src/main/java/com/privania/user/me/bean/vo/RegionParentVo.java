/*
 * Pairs a region name with a list of RegionVo entries. toString prints both, with each list entry
 * printed through RegionVo.toString.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class RegionParentVo extends BaseVo implements Serializable {

    public String region_name;
    public List<RegionVo> region_list;

    @Override
    public String toString() {
        return "RegionParentVo{" +
                "region_name='" + region_name + '\'' +
                ", region_list=" + region_list +
                '}';
    }
}
