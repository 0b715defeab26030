/*
 * Holds a counted list of cash entries with an amount, state, remark, publisher, time window and
 * an isOverdue flag.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class CashVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        /**
         * amount is an int, so no fractional value can be held.
         */
        public int amount;
        public String state;
        public String remark;
        public String name;
        public String publisher;
        public String startTime;
        public String endTime;
        public boolean isOverdue;
    }
}
