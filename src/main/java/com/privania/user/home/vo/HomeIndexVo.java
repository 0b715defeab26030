/*
 * Data holder for the home index: the delivery address, company state, categories and four groups
 * of ads. All the ad beans share img, sellerId, target and type strings. Goods groups add a
 * product list, and picture groups add a title image with pictures; those PicsBean entries feed
 * HomeIndexImageGroupAdapter.
 */
package com.privania.user.home.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class HomeIndexVo extends BaseVo {
    public String deliveryAddress;
    public AdsBean ads;
    public boolean hasCompany;

    public CurCompanyInfoBean curCompanyInfo;
    /**
     * Category entries, each with an id and a name.
     */
    public List<CateBean> cate;

    public static class CateBean {
        public int id;
        public String name;
    }

    public static class CurCompanyInfoBean {
        public int id;
        public String name;
    }

    public static class AdsBean {
        public List<AppIndexBannerBean> app_index_banner;
        public List<AppIndexBannerBottomBean> app_index_banner_bottom;
        public List<AppIndexGroupGoodsBean> app_index_group_goods;
        /**
         * HomeIndexImageGroupAdapter takes a group's pics and drops the first, so a group needs at
         * least one picture before it is handed over.
         */
        public List<AppIndexGroupPicBean> app_index_group_pic;

        public static class AppIndexGroupGoodsBean {
            /**
             * 标题
             **/
            public TopBean top;
            /**
             * 商品
             **/
            public List<ProBean> pro;

            public static class TopBean {
                public String img;
                public String sellerId;
                public String target;
                public String type;
            }

            /**
             * Prices are strings, while stock and ids are ints.
             */
            public static class ProBean {
                public String img;
                public String marketPrice;
                public String name;
                public int ovId;
                public int pid;
                public String salePrice;
                public int sellerId;
                public int stockQty;
            }
        }

        public static class AppIndexGroupPicBean {
            public String titleImg;
            public List<PicsBean> pics;

            public static class PicsBean {
                public String img;
                public String sellerId;
                public String target;
                public String type;
            }
        }

        public static class AppIndexBannerBottomBean {
            public String img;
            public String sellerId;
            public String target;
            public String type;
        }

        /**
         * Has the same fields as the banner-bottom bean but is kept as its own type.
         */
        public static class AppIndexBannerBean {
            public String img;
            public String sellerId;
            public String target;
            public String type;
        }
    }
}
