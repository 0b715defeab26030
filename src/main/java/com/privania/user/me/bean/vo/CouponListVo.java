/*
 * Holds a counted list of coupons with name, promo, publisher, remark, state, type, and start and
 * end times as strings, plus an isOverdue flag.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class CouponListVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public String endTime;
        public int id;
        public boolean isOverdue;
        public String name;
        public String promo;
        public String publisher;
        public String remark;
        public String startTime;
        public String state;
        public String type;
    }
}
