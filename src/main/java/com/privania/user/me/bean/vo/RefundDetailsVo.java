/*
 * Holds the parsed response for a single refund order: one OrderBean under order, which nests the
 * seller and buyer, two freight records (freight and sellerFreight), the per-action flags in
 * operate, and the product lines. The types carry only public fields and no logic. Any rule about
 * which flags or amounts apply therefore comes from the data that fills them. A value lands only
 * in a field whose name and type match the incoming data.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class RefundDetailsVo extends BaseVo {

    /**
     * Sole top-level payload. Like every reference field here, it stays null unless filled, so
     * readers should check it before descending.
     */
    public OrderBean order;

    public static class OrderBean {

        public String checkRemark;
        public int id;
        public String no;
        public String source;
        public String sourceName;
        /**
         * createTime and checkTime are plain ints, not dates, so any conversion to a readable time
         * is left to whoever reads them.
         */
        public int createTime;
        public String type;
        public String typeName;
        public String status;
        public String statusName;
        public String remark;
        /**
         * creater and verifier are typed Object, so their shape isn't fixed here; readers must
         * check the runtime type before casting.
         */
        public Object creater;
        public Object verifier;
        public SellerBean seller;
        public BuyerBean buyer;
        public FreightBean freight;
        public SellerFreightBean sellerFreight;
        public int totalQty;
        /**
         * totalPrice and totalTaxPrice are doubles here, while RefundListVo keeps totalPrice as an
         * int, so code shared by both views can't assume one type.
         */
        public double totalPrice;
        public double totalTaxPrice;
        public OperateBean operate;
        public int checkTime;
        /**
         * Element type is left open as List<?>, unlike RefundListVo where it is List<String>.
         */
        public List<?> certificatesPic;
        public List<ProductListBean> productList;
        public String sourceOrderNo;

        public static class SellerBean {

            public int id;
            public String name;
            public String code;
        }

        public static class BuyerBean {

            public int id;
            public String mobile;
            public String nickName;
            public String showName;
        }

        public static class FreightBean {

            /**
             * express holds the carrier and shipping-step data; consignee holds the receiving
             * details.
             */
            public ExpressBean express;
            public ConsigneeBean consignee;

            public static class ExpressBean {

                /**
                 * price is an int in this record but a double in SellerFreightBean.ExpressBeanX;
                 * originalPrice is a String in both.
                 */
                public int price;
                public StatusBean status;
                /**
                 * Each shipping step (waitSend, send, accept, confirmAccept, back) has an int time
                 * paired with a String remark.
                 */
                public int sendTime;
                public String acceptRemark;
                public int confirmAcceptTime;
                public String sendRemark;
                public String originalPrice;
                public int acceptTime;
                public int waitSendTime;
                public String confirmAcceptRemark;
                public String no;
                public String code;
                public int backTime;
                public String backRemark;
                public String freeInfo;
                public String name;
                public String waitSendRemark;
                public String remark;

                /**
                 * Declares no fields, so nothing beyond the reference itself is held.
                 */
                public static class StatusBean {
                }
            }

            public static class ConsigneeBean {

                /**
                 * Every consignee field is Object here, while ConsigneeBeanX types most of them as
                 * String.
                 */
                public Object name;
                public Object regionId;
                public Object regionName;
                public Object address;
                public Object mobile;
                public Object postcode;
                public Object phone;
                public Object phonecode;
            }
        }

        /**
         * Same layout as FreightBean, but with its own nested types so the two records can differ
         * in field types.
         */
        public static class SellerFreightBean {

            public ExpressBeanX express;
            public ConsigneeBeanX consignee;

            public static class ExpressBeanX {

                public double price;
                public StatusBeanX status;
                public int sendTime;
                public String acceptRemark;
                public int confirmAcceptTime;
                public String sendRemark;
                public String originalPrice;
                public int acceptTime;
                public int waitSendTime;
                public String confirmAcceptRemark;
                public String no;
                public String code;
                public int backTime;
                public String backRemark;
                public String freeInfo;
                public String name;
                public String waitSendRemark;
                public String remark;

                public static class StatusBeanX {
                }
            }

            public static class ConsigneeBeanX {

                public String name;
                public String regionName;
                public String address;
                public String mobile;
                public String phone;
                public String phonecode;
                public Object postcode;
                public Object regionId;
            }
        }

        /**
         * One boolean per action, nineteen in all. The class decides nothing, so which operations
         * are offered follows only from the values received. RefundListVo.OperateBean carries a
         * smaller set.
         */
        public static class OperateBean {

            public boolean isCanRefund;
            public boolean isCanCancel;
            public boolean isCanPass;
            public boolean isCanReject;
            public boolean isCanFinish;
            public boolean isCanEdit;
            public boolean isCanRebateConfirmAccept;
            public boolean isCanRebateFreight;
            public boolean isCanConfirmAccept;
            public boolean isCanCancelApply;
            public boolean isCanCancelApplyPass;
            public boolean isCanCancelApplyReject;
            public boolean isCanWaitSend;
            public boolean isCanSend;
            public boolean isCanAccept;
            public boolean isCanBack;
            public boolean isCanBackMoneyCheck;
            public boolean isCanBarter;
            public boolean isCanEditAboutMoney;
        }

        /**
         * Amounts here are doubles, whereas RefundListVo.ProductListBean holds them as ints.
         */
        public static class ProductListBean {

            public int id;
            public double actualPrice;
            public double discountAmount;
            public String promoInfo;
            public String name;
            public String serialnum;
            public String spec;
            public String pic;
            public int pid;
            public String status;
            public String statusName;
            public double totalActualPrice;
            public double totalDiscountAmount;
            public int itemQty;
            public ProductBean product;
            public String mainCatName;
            public String tagName;
            public String supplyCode;
            public double salesPrice;
            public double taxPrice;
            public String barcode;

            /**
             * originType exists only in this view's product summary, not in RefundListVo.
             */
            public static class ProductBean {

                public int id;
                public String barcode;
                public String type;
                public String cateName;
                public String originType;
            }
        }
    }
}
