/*
 * Cart response holding a syncToken, a list of goods and a list of sellers. Goods refer to sellers
 * only through an int sellerId, the same type as SellerArrBean.id, and nothing here links the two
 * lists.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class CartListVo extends BaseVo {

    public String syncToken;
    public List<GoodsListBean> goodsList;
    public List<SellerArrBean> sellerArr;

    public static class GoodsListBean {

        public int acceptQty;
        public double actualPrice;
        public double discountAmount;
        public int id;
        /**
         * isChoose is an int, not a boolean.
         */
        public int isChoose;
        public int itemQty;
        public String name;
        public String pic;
        public ProductBean product;
        public String promoInfo;
        public int qty;
        public int returnedQty;
        public double salesPrice;
        public int sellerId;
        public int sendQty;
        public String spec;
        public String status;
        public String statusName;
        public int stockQty;
        public double totalActualPrice;
        public double totalDiscountAmount;

        /**
         * This ProductBean is a separate class from the one in ConfirmOrderVo and adds originType.
         */
        public static class ProductBean {

            public String barcode;
            public String cateName;
            public int id;
            public String originType;
            public String type;
        }
    }

    public static class SellerArrBean {

        public int id;
        public String name;
    }
}
