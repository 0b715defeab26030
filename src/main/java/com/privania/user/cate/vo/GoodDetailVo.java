/*
 * A product detail held as public fields, with nested beans for review summary, store, ad banner
 * and specs. The spec part links the two lists: each value in a specToSpec group has an id, and a
 * specToProduct entry names its SKU by joining those ids in key. Prices come as strings and are
 * not parsed here.
 */
package com.privania.user.cate.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情. It travels in a Bundle, so every nested bean is Serializable.
 */
public class GoodDetailVo extends BaseVo {

    public int id;
    public int sellerId;
    public String name;
    public String sellingPoint;
    /**
     * Kept as text as received. Parse it before doing any arithmetic.
     */
    public String salePrice;
    public int saleQty;
    public int stockQty;
    public int totalStockQty;
    public boolean isFavorite;
    /** 图文详情 (HTML) */
    public String description;
    public List<String> img;
    public List<String> productSaleTips;
    public EvaluateBean evaluate;
    public StoreInfoBean storeInfo;
    public AdsInfoBean adsInfo;
    public SpecBean spec;

    public static class EvaluateBean implements Serializable {
        public int nums;
        public float score;
    }

    public static class StoreInfoBean implements Serializable {
        public String name;
        public String businessHours;
        public String avatar;
        public boolean openStatus;
    }

    public static class AdsInfoBean implements Serializable {
        public String url;
        public int isDefault;
        public String img;
        /**
         * An int flag rather than a boolean.
         */
        public int isHidden;
    }

    public static class SpecBean implements Serializable {
        public List<SpecToProductBean> specToProduct;
        public List<SpecToSpecBean> specToSpec;

        /**
         * One SKU; key is its value ids joined with "_".
         */
        public static class SpecToProductBean implements Serializable {
            public int id;
            /**
             * For example, value ids 3 and 7 give the key "3_7", which picks that SKU's price and
             * stock.
             */
            public String key;
            public String price;
            public int stockQty;
        }

        /**
         * One spec group (e.g. colour) with its values.
         */
        public static class SpecToSpecBean implements Serializable {
            public String name;
            public List<ValueBean> value;

            public static class ValueBean implements Serializable {
                /**
                 * This is the id that goes into a SpecToProductBean key.
                 */
                public int value;
                public String name;
                /** 界面上的选中状态 */
                public boolean select;
            }
        }
    }
}
