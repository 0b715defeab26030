/*
 * Models a counted page of order summaries. Each entry mirrors much of OrderDetailsVo's header
 * with its own nested seller, buyer, warehouse, group-buy, sales customer, payment, pre-pay and
 * operate types, plus per-line points, a gift flag and commission. No type here is Serializable
 * and no method is declared; every field keeps its Java default until assigned.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class OrderListVo extends BaseVo {

    /**
     * count and list are set independently; nothing here ties count to list.size().
     */
    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public ProductListTotalBean productListTotal;
        public Object verifier;
        public int createTime;
        public Object sales;
        public int totalQty;
        public double totalPrice;
        public String remark;
        public String checkRemark;
        public double discountAmount;
        public String source;
        public String type;
        public String no;
        public int id;
        public String status;
        public String statusName;
        public String typeName;
        public String sourceName;
        public BuyerBean buyer;
        public WarehouseBean warehouse;
        public SellerBean seller;
        public int checkTime;
        /**
         * commission is a double kept beside the prePay block's totalCommissionAmount; the two are
         * separate fields with no link in this class.
         */
        public double commission;
        public Object creater;
        public String evaluateStatus;
        public String evaluateStatusName;
        public GroupBuyBean groupBuy;
        /**
         * isPickup is an int, while isSalesMode is a boolean.
         */
        public int isPickup;
        public boolean isSalesMode;
        public OperateBean operate;
        public PaymentBean payment;
        /**
         * point on the order is a String, while the per-line point and needPoint are doubles.
         */
        public String point;
        public PrePayBean prePay;
        public List<ProductListBean> productList;
        public SalesCustomerBean salesCustomer;

        /**
         * This SellerBean has only code, id and name, without the address and delivery times of
         * the detail type's seller.
         */
        public static class SellerBean {
            public String code;
            public int id;
            public String name;
        }

        public static class BuyerBean {
            public int id;
            public String nickName;
            public String mobile;
            public String buyerGradeName;
            public String showName;
        }

        public static class ProductListTotalBean {

            public double totalWeight;
            public double totalPrice;

            public double totalActualPrice;
            /**
             * totalQty is an int here, where the detail type's totals use a double.
             */
            public int totalQty;
            public double totalDiscountAmount;
        }

        public static class WarehouseBean {

            public int id;
            public String code;
            public String name;
        }

        public static class ProductListBean {
            public int acceptQty;
            public double actualPrice;
            public double discountAmount;
            public int id;
            /**
             * isGift appears only on list lines; the detail type's product lines have no such flag
             * and instead nest a ProductBean.
             */
            public boolean isGift;
            public int itemQty;
            public String name;
            public double needPoint;
            public String pic;
            public double point;
            public String promoInfo;
            public int returnedQty;
            public double salesPrice;
            public int sendQty;
            public String spec;
            public String status;
            public String statusName;
            public double totalActualPrice;
            public double totalDiscountAmount;
        }

        public static class GroupBuyBean {
            public int itemId;
            public String status;
            public String statusName;
        }

        public static class SalesCustomerBean {
            public int id;
            public String mobile;
            public String nickName;
        }

        /**
         * Holds the same twenty flags as the detail type's OperateBean, declared alphabetically in
         * a separate class, so one cannot be assigned to the other.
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
            public boolean isCanSeeFreight;
            public boolean isCanSend;
            public boolean isCanWaitSend;
        }

        public static class PrePayBean {
            public double totalCommissionAmount;
            public double totalWalletAmount;
        }

        public static class PaymentBean {
            public int finishTime;
            public boolean invoicing;
            public double needAmount;
            /**
             * needPoint and payPoint track points alongside needAmount, which the detail type's
             * PaymentBean lacks.
             */
            public double needPoint;
            /**
             * payAmount is a String here but a double in the detail type's PaymentBean, so it
             * needs parsing before arithmetic.
             */
            public String payAmount;
            public double payPoint;
            public String status;
            public String statusName;
            public String type;
            public String typeName;
        }
    }
}
