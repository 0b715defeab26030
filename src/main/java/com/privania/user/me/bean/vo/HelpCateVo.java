/*
 * Holds a list of categories, each with an int id and a name.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class HelpCateVo extends BaseVo {

    public List<ListBean> list;

    public static class ListBean {
        public int id;
        public String name;
    }
}
