/*
 * Data holder for a page of goods: a title, a count and the entries. HomeChannelAdapter shows each
 * entry's image, name, sale price, market price and stock.
 */
package com.privania.user.home.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class GoodsListVo extends BaseVo {

    public String pageTitle;
    public int count;
    public List<ListBean> list;

    public static class ListBean {
        public String barcode;
        public String id;
        public String img;
        public String marketPrice;
        public String name;
        public String salePrice;
        public int saleQuantity;
        public String sellerId;
        public String sellingPoint;
        public String serialnum;
        public SpecBean spec;
        /**
         * A value of zero or below makes HomeChannelAdapter show the sold-out overlay.
         */
        public int stockQty;

        public static class SpecBean {
            public String 容量;
        }
    }
}
