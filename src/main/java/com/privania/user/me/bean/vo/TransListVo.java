/*
 * Holds one page of entries: count is the total reported and list holds the entries, each with
 * codes, names, status, a sort value and apiCode/apiName.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class TransListVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public String code;
        public String name;
        public String abbreviation;
        public String status;
        public String statusName;
        public int sort;
        public String apiCode;
        public String apiName;
    }
}
