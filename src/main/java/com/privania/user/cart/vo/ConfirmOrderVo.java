/*
 * Order confirmation response made of two coupon-style collections, a list of orders and a
 * password boolean. coupons and cashes share the CouponsBean shape of a count plus a list. Each
 * order nests buyer, freight, payment, seller, total and product line data. Every field is public
 * and none has behaviour, so each value is simply whatever was last assigned to it.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class ConfirmOrderVo extends BaseVo {

    /**
     * coupons and cashes are the same type, so code that handles one list can handle the other.
     */
    public CouponsBean coupons;
    public CouponsBean cashes;
    public OrdersBean orders;
    public boolean password;

    public static class CouponsBean {

        public int count;
        public List<CouponBean> list;
    }

    public static class CouponBean {
        /**
         * select is a plain flag next to the data fields and is false until set.
         */
        public boolean select;
        public double amount;
        public String code;
        public int id;
        public String name;
        public String range;
        /**
         * startTime and validTime are longs, unlike the int time fields inside
         * OrdersBean.ListBean.
         */
        public long startTime;
        public long validTime;
    }

    public static class OrdersBean {

        /**
         * count is a separate field, and nothing here ties it to list.size().
         */
        public int count;
        public List<ListBean> list;

        public static class ListBean {

            public int addressId;
            public BuyerBean buyer;
            public String checkRemark;
            /**
             * checkTime, createTime and the other time fields in this order tree are ints.
             */
            public int checkTime;
            public int createTime;
            /**
             * creater, sales and verifier are typed Object, so callers must inspect or cast them
             * before use.
             */
            public Object creater;
            /**
             * discountAmount and totalPrice are ints here, while productListTotal holds its totals
             * as doubles. Fractional amounts can therefore only appear in productListTotal.
             */
            public int discountAmount;
            public String evaluateStatus;
            public String evaluateStatusName;
            public FreightBean freight;
            public GroupBuyBean groupBuy;
            public int id;
            public int isPickup;
            public String no;
            public OperateBean operate;
            public PaymentBean payment;
            /**
             * point is held as a String rather than a number.
             */
            public String point;
            public PrePayBean prePay;
            public ProductListTotalBean productListTotal;
            public Object sales;
            public String remark;
            public SellerBean seller;
            public String source;
            public String sourceName;
            public String status;
            public String statusName;
            public int totalPrice;
            public int totalQty;
            public String type;
            public String typeName;
            public Object verifier;
            /**
             * productList holds the order's lines, and each ProductListBean carries its own nested
             * ProductBean type.
             */
            public List<ProductListBean> productList;

            public static class BuyerBean {

                public String buyerGradeName;
                public int id;
                public String mobile;
                public String nickName;
            }

            public static class FreightBean {

                /**
                 * Consignee contact data and express shipping data are kept in two separate nested
                 * objects.
                 */
                public ConsigneeBean consignee;
                public ExpressBean express;

                public static class ConsigneeBean {

                    public String address;
                    public String mobile;
                    public String name;
                    public String phone;
                    public String phonecode;
                    public String postcode;
                    public int regionId;
                    public String regionName;
                }

                public static class ExpressBean {

                    public String acceptRemark;
                    public int acceptTime;
                    public String backRemark;
                    public int backTime;
                    public String code;
                    public String confirmAcceptRemark;
                    public int confirmAcceptTime;
                    public String freeInfo;
                    public String name;
                    public String no;
                    /**
                     * originalPrice is an int while price is a double.
                     */
                    public int originalPrice;
                    public double price;
                    public String remark;
                    public String sendRemark;
                    public int sendTime;
                    public String waitSendRemark;
                    public int waitSendTime;
                }
            }

            public static class GroupBuyBean {

                public int itemId;
                public String status;
                public String statusName;
            }

            /**
             * Holds only booleans, and each one is false unless it is set.
             */
            public static class OperateBean {

                public boolean isCanAccept;
                public boolean isCanBack;
                public boolean isCanBarter;
                public boolean isCanCancel;
                public boolean isCanCancelApply;
                public boolean isCanCancelApplyPass;
                public boolean isCanCancelApplyReject;
                public boolean isCanConfirmAccept;
                public boolean isCanEdit;
                public boolean isCanEditAboutMoney;
                public boolean isCanEvaluate;
                public boolean isCanFinish;
                public boolean isCanPass;
                public boolean isCanPay;
                public boolean isCanPaymentFailed;
                public boolean isCanPaymentSuccess;
                public boolean isCanReject;
                public boolean isCanSend;
                public boolean isCanWaitSend;
            }

            public static class PaymentBean {

                /**
                 * finishTime and payAmount are typed Object, while needAmount is a double.
                 */
                public Object finishTime;
                public double needAmount;
                public Object payAmount;
                public String status;
                public String statusName;
                public String type;
                public String typeName;
            }

            public static class PrePayBean {

                public double totalCommissionAmount;
                public double totalWalletAmount;
            }

            public static class ProductListTotalBean {

                public double totalActualPrice;
                public double totalDiscountAmount;
                public double totalPrice;
                /**
                 * totalQty is a double here, unlike the int totalQty on the order itself, and
                 * totalWeight is a String.
                 */
                public double totalQty;
                public String totalWeight;
            }

            public static class SellerBean {

                public String address;
                public String businessHours;
                public String code;
                public int id;
                /**
                 * isOutOfBusinessHours is a separate boolean from the businessHours string.
                 */
                public boolean isOutOfBusinessHours;
                public String name;
                /**
                 * deliveryTime is a list of plain strings.
                 */
                public List<String> deliveryTime;
            }

            public static class ProductListBean {

                public int acceptQty;
                public double actualPrice;
                public double discountAmount;
                public int id;
                public int itemQty;
                public String name;
                public String pic;
                public ProductBean product;
                public String promoInfo;
                public int returnedQty;
                public double salesPrice;
                public int sendQty;
                public String spec;
                public String status;
                public String statusName;
                public double totalActualPrice;
                public double totalDiscountAmount;

                /**
                 * This ProductBean is a separate class from the one in CartListVo and has no
                 * originType field.
                 */
                public static class ProductBean {

                    public String barcode;
                    public String cateName;
                    public int id;
                    public String type;
                }
            }
        }
    }
}
