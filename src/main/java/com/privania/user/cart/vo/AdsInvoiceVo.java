/*
 * Response holding a count and a list of ad order records.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class AdsInvoiceVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public String no;
        public String productName;
        /**
         * amount and the three time fields are Strings, so any arithmetic or date handling has to
         * parse them first.
         */
        public String amount;
        public String createTime;
        public String startTime;
        public String endTime;
        public int days;
        public String statusName;
        public String contact;
        public String checkRemark;
        /**
         * isSelect is a plain flag next to the data fields and is false until set.
         */
        public boolean isSelect;
        public String paymentStatus;
    }
}
