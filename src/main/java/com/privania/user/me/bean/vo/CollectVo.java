/*
 * Holds a counted list of collected products, each with record, product and seller ids and both
 * prices as strings.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class CollectVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public String recId;
        public String pid;
        public String sellerId;
        public String name;
        public String sellingPoint;
        public String img;
        /**
         * The prices are strings, so sorting or summing them needs parsing first.
         */
        public String salePrice;
        public String marketPrice;

    }
}
