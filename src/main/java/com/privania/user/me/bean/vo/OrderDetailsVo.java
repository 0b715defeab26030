/*
 * Models one order's full detail: header fields, seller, buyer, payment, pre-pay, group-buy and
 * freight blocks, an operate block of boolean permission flags, and a product line list with its
 * totals. There are no methods; every value arrives by field assignment, and unassigned primitives
 * stay 0 or false while references stay null. Only ProductListBean and its nested ProductBean
 * implement Serializable, so a product line can be serialized on its own while the order as a
 * whole is not declared Serializable.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsVo extends BaseVo {

    public ProductListTotalBean productListTotal;
    public SellerBean seller;
    public OperateBean operate;
    /**
     * discountAmount is an int here while totalPrice is a double, so any fraction in the discount
     * cannot be stored.
     */
    public int discountAmount;
    public String source;
    public String type;
    public String no;
    public int id;
    public String status;
    public String statusName;
    /**
     * creater, sales and verifier are Object, so their runtime type must be checked before
     * casting.
     */
    public Object creater;
    public int checkTime;
    public String checkRemark;
    public int totalQty;
    public double totalPrice;
    public Object sales;
    public int createTime;
    public Object verifier;
    public String typeName;
    public String sourceName;
    public GroupBuyBean groupBuy;
    public BuyerBean buyer;
    public PrePayBean prePay;
    public String evaluateStatus;
    public String evaluateStatusName;
    public String deliveryTime;
    public String remark;
    public PaymentBean payment;
    public List<ProductListBean> productList;
    public FreightBean freight;
    public String point;
    /**
     * isPickup is an int, not a boolean, so callers compare it to a number.
     */
    public int isPickup;

    public static class ProductListBean implements Serializable {

        public int returnedQty; //退货数量
        public int itemQty;
        public String name;  // [商品名称]
        public double totalDiscountAmount;
        public double discountAmount;
        public double actualPrice;  // [实际金额]
        public int id;
        public double salesPrice;  // [单价]
        public String pic;  // [商品图片]
        public String spec;  // 商品规格
        public int sendQty; //已发货数量
        public int acceptQty; //已收货数量
        public double totalActualPrice;
        public String status;
        public String statusName;
        //如果当前商品为促销商品:
        public String promoInfo;
        /**
         * ProductBean is Serializable as well, because serializing a product line also writes this
         * nested object and would throw NotSerializableException otherwise.
         */
        public ProductBean product;


        public static class ProductBean implements Serializable {

            public int id;
            public String cateName;
            public String type;

            public String barcode;
        }
    }

    public static class ProductListTotalBean {

        public double totalWeight;
        public double totalPrice;
        public double totalActualPrice;
        /**
         * totalQty is a double here, unlike the int totalQty fields on the order and on each line.
         */
        public double totalQty;
        public double totalDiscountAmount;
    }

    public static class OperateBean {

        public boolean isCanEdit;
        public boolean isCanEditAboutMoney;
        public boolean isCanCancel;
        public boolean isCanPass;
        public boolean isCanReject;
        public boolean isCanWaitSend;
        public boolean isCanSend;
        public boolean isCanBarter;
        public boolean isCanBack;
        public boolean isCanAccept;
        public boolean isCanConfirmAccept;
        public boolean isCanFinish;
        public boolean isCanPay;
        public boolean isCanCancelApplyPass;
        public boolean isCanCancelApplyReject;
        public boolean isCanCancelApply;
        public boolean isCanSeeFreight;//订单状态，查看物流
        public boolean isCanEvaluate;//订单状态，评价
        public boolean isCanPaymentSuccess;//支付状态，款到帐
        public boolean isCanPaymentFailed;//支付状态，款未到帐
    }

    public static class SellerBean {

        public String address;
        public Object businessHours;
        public String code;
        public String name;
        public int id;
        /**
         * deliveryTime is a list of strings here but a single String on the order header.
         */
        public List<String> deliveryTime;
    }

    public static class GroupBuyBean {

        public String status;  // 订单状态代码
        public String statusName;  // 订单状态名称
        public int itemId;  // 订单ID
    }

    public static class BuyerBean {

        public int id;
        public String nickName;
        public String mobile;
        public String buyerGradeName;
    }

    public static class PrePayBean {

        public double totalWalletAmount;
        public double totalCommissionAmount;
    }

    public static class PaymentBean {

        public String status;
        public String statusName;
        public double payAmount;
        public String typeName;
        public String type;
        /**
         * invoicing is a boolean, while needAmount and payAmount are doubles and finishTime is an
         * int.
         */
        public boolean invoicing;
        public double needAmount;
        public int finishTime;

    }

    public static class FreightBean {

        public ConsigneeBean consignee;
        public ExpressBean express;

        public static class ConsigneeBean {

            public String phone;
            public String postcode;
            public String regionName;
            public String mobile;
            public String name;
            public String phonecode;
            public String address;
            public int regionId;
        }

        public static class ExpressBean {

            public String no;
            public String code;
            public String name;
            public int waitSendTime;
            public String waitSendRemark;
            public int sendTime;
            public String sendRemark;
            /**
             * Unlike the Object-typed times in DeliveryOrderVo, backTime and acceptTime are ints
             * here, so an unassigned value reads as 0.
             */
            public int backTime;
            /**
             * StatusBean declares no fields, so status holds no data beyond being present or null.
             */
            public StatusBean status;
            public String backRemark;
            public int confirmAcceptTime;
            public String confirmAcceptRemark;
            public int acceptTime;
            public String acceptRemark;
            public String remark;
            public String freeInfo;
            public double price;
            /**
             * originalPrice is a String while price is a double, so comparing them needs parsing.
             */
            public String originalPrice;

            public static class StatusBean {
            }
        }
    }
}
