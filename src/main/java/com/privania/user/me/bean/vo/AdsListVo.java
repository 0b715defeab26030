/*
 * Holds a page of ad records with a total count; each record carries its status, payment and check
 * fields as strings and an ad block with url and img.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class AdsListVo extends BaseVo {

    /**
     * count and list are filled independently; nothing here ties count to list.size().
     */
    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public String adsStatus;
        public AdsInfoBean adsInfo;
        public double amount;
        public String checkRemark;
        public String contact;
        public String createTime;
        public int days;
        public String endTime;
        public int id;
        public String no;
        public String paymentStatus;
        public String paymentStatusName;
        /**
         * productId is a String here, while sellerId and id are ints.
         */
        public String productId;
        public String productName;
        public int sellerId;
        public String startTime;
        public String status;
        public String statusName;

        public static class AdsInfoBean {

            public String url;
            public String img;
        }
    }
}
