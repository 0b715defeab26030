/*
 * A page of goods held as public fields. Ids, prices and stock all arrive as strings, so a caller
 * must parse them before any arithmetic.
 */
package com.privania.user.cate.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

/**
 * 商品列表, 分页; count 为商品总数
 */
public class GoodListVo extends BaseVo {

    public int count;
    public List<ListBean> list;
    public String pageTitle;

    public static class ListBean {
        public String id;
        public String pid;
        /**
         * Unlike the string ids above, the seller id is an int.
         */
        public int sellerId;
        public String img;
        public String name;
        public String salePrice;
        public String marketPrice;
        /** 库存, 为 "0" 时已售完 */
        public String stockQty;
    }
}
