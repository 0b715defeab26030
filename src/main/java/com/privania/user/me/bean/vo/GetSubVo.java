/*
 * Holds a list of entries, each with a string id and newField.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class GetSubVo extends BaseVo {

    public List<ListBean> list;

    public static class ListBean {

        public String newField;
        public String id;
    }
}
