/*
 * Holds a member summary that nests an assets block of amounts and counts and an order block of
 * per-status quantities, alongside profile fields, counters and a hasDeliveryAddress flag.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class MemberVo extends BaseVo {

    public AssetsBean assets;
    public OrderBean order;
    public String name;
    public String mobile;
    public boolean isSetPayPassword;
    public String barcode;
    public String avatar;
    public int browseNum;
    public int unreadMessageNum;
    public String servicePhone;
    public int favoriteNum;
    public boolean hasDeliveryAddress;

    public static class OrderBean {

        public int backQty;
        public int waitPayQty;
        public int sendQty;
        public int waitSendQty;
        public int waitEvaluateQty;
    }

    public static class AssetsBean {

        /**
         * The amounts here are doubles, while couponCount and cashCount are ints.
         */
        public double bonusAmount;
        public double cashAmount;
        public int couponCount;
        public int cashCount;
        public double availableAmount;
    }
}
