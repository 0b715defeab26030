/*
 * Holds a list of BankBean and overrides two BaseVo hooks, so the list's element class and the
 * list assignment both go through this class.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class BankVo extends BaseVo {

    public List<BankBean> list;

    /**
     * Reports BankBean as the element class, matching the type that the list field declares.
     */
    @Override
    public Class<BankBean> elementType() {
        return BankBean.class;
    }

    /**
     * Stores the given list as-is through an unchecked cast, so a list of another type fails with
     * ClassCastException only when an element is read as BankBean.
     */
    @Override
    public void setDataList(List<?> dataSet) {
        this.list = (List<BankBean>) dataSet;
    }

    public List<BankBean> getList() {
        return list;
    }

    public void setList(List<BankBean> list) {
        this.list = list;
    }



    public static class BankBean implements Serializable {

        public int id;
        public String name;
        public String icon;


    }
}
