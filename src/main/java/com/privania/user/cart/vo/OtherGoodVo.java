/*
 * Hot-sale product list loaded by PayResultActivity. Every field is a String, including the
 * prices, stock and sellerId, and the activity parses sellerId with Integer.parseInt.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class OtherGoodVo extends BaseVo {

    public List<ListBean> list;

    public static class ListBean {

        public String img;
        public String marketPrice;
        public String name;
        public String pid;
        public String salePrice;
        public String sellerId;
        public String sellingPoint;
        public String stockQty;
    }
}
