/*
 * BaseVo for a page of recommended products: a count plus ListBean entries holding seller and
 * product ids, an image and prices.
 */
package com.privania.user.shop.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class StoreRecommendedVo extends BaseVo {

    /**
     * list : [{"name":"dduu设施","sellerId":11,"pid":2,"price":"3.30","marketPrice":"30.00"}]
     * count : 1
     */

    public int count;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * name : dduu设施
         * sellerId : 11
         * pid : 2
         * price : 3.30
         * marketPrice : 30.00
         */

        public String name;
        public int sellerId;
        public int pid;
        public String img;
        /**
         * Prices are strings, so values such as 3.30 keep their two decimal places as received.
         */
        public String price; //价格
        public String marketPrice; //原价
    }
}
