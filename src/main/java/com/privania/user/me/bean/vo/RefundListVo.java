/*
 * Holds one page of refund orders: count is the total reported and list holds the entries of this
 * page. Each ListBean has the same shape as RefundDetailsVo.OrderBean but with narrower types:
 * amounts are ints, freight fields are mostly Object, and there are fewer operate flags. Like the
 * detail type, it has only public fields and no logic.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class RefundListVo extends BaseVo {

    /**
     * count is kept apart from list, so with paging it can exceed list.size().
     */
    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public String checkRemark;
        public int id;
        public String no;
        public String source;
        public String sourceName;
        public int createTime;
        public String type;
        public String typeName;
        public String status;
        public String statusName;
        public String remark;
        public Object creater;
        public Object verifier;
        public SellerBean seller;
        public BuyerBean buyer;
        public FreightBean freight;
        public SellerFreightBean sellerFreight;
        public String sourceOrderNo;
        public int totalQty;
        /**
         * totalPrice is an int here but a double in RefundDetailsVo, and no tax total is carried
         * in this view.
         */
        public int totalPrice;
        public OperateBean operate;
        public int checkTime;
        /**
         * Typed List<String> here, unlike the List<?> of the detail view.
         */
        public List<String> certificatesPic;
        public List<ProductListBean> productList;

        public static class SellerBean {

            public int id;
            public String name;
            public String code;
        }

        public static class BuyerBean {

            public int id;
            public String mobile;
            /**
             * No showName here, unlike RefundDetailsVo.BuyerBean.
             */
            public String nickName;
        }

        public static class FreightBean {

            public ExpressBean express;
            public ConsigneeBean consignee;

            public static class ExpressBean {

                /**
                 * Apart from price, every express field is Object, so times and remarks aren't
                 * typed; readers must check runtime types before casting.
                 */
                public Object code;
                public Object name;
                public Object no;
                public int price;
                public Object acceptTime;
                public Object freeInfo;
                public Object originalPrice;
                public StatusBean status;
                public Object remark;
                public Object sendTime;
                public Object sendRemark;
                public Object confirmAcceptTime;
                public Object confirmAcceptRemark;
                public Object waitSendTime;
                public Object waitSendRemark;
                public Object backTime;
                public Object backRemark;
                public Object acceptRemark;

                /**
                 * Declares no fields.
                 */
                public static class StatusBean {
                }
            }

            public static class ConsigneeBean {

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
         * Same shape as FreightBean, under separate nested type names.
         */
        public static class SellerFreightBean {

            public ExpressBeanX express;
            public ConsigneeBeanX consignee;

            public static class ExpressBeanX {

                public Object code;
                public Object name;
                public Object no;
                /**
                 * price is an int in both freight records of this view.
                 */
                public int price;
                public Object acceptTime;
                public Object freeInfo;
                public Object originalPrice;
                public StatusBeanX status;
                public Object remark;
                public Object sendTime;
                public Object sendRemark;
                public Object confirmAcceptTime;
                public Object confirmAcceptRemark;
                public Object waitSendTime;
                public Object waitSendRemark;
                public Object backTime;
                public Object backRemark;
                public Object acceptRemark;

                public static class StatusBeanX {
                }
            }

            public static class ConsigneeBeanX {

                /**
                 * All consignee fields are Object, unlike the mostly String fields of the detail
                 * view.
                 */
                public Object name;
                public Object regionName;
                public Object address;
                public Object mobile;
                public Object phone;
                public Object phonecode;
                public Object postcode;
                public Object regionId;
            }
        }

        /**
         * Sixteen flags. Compared with the detail view, isCanRebateConfirmAccept,
         * isCanRebateFreight and isCanBackMoneyCheck are absent, so those actions can't be offered
         * from list data.
         */
        public static class OperateBean {

            public boolean isCanCancel;
            public boolean isCanSend;
            public boolean isCanConfirmAccept;
            public boolean isCanEdit;
            public boolean isCanEditAboutMoney;
            public boolean isCanPass;
            public boolean isCanReject;
            public boolean isCanFinish;
            public boolean isCanCancelApply;
            public boolean isCanCancelApplyPass;
            public boolean isCanCancelApplyReject;
            public boolean isCanBarter;
            public boolean isCanBack;
            public boolean isCanAccept;
            public boolean isCanWaitSend;
            public boolean isCanRefund;
        }

        /**
         * All amounts are ints here. The detail view's serialnum, pid, mainCatName, tagName,
         * supplyCode, taxPrice and barcode are absent.
         */
        public static class ProductListBean {

            public int id;
            public int actualPrice;
            public int discountAmount;
            public String promoInfo;
            public String name;
            public String spec;
            public String pic;
            public String status;
            public String statusName;
            public int totalActualPrice;
            public int totalDiscountAmount;
            public int itemQty;
            public int salesPrice;
            public ProductBean product;

            public static class ProductBean {

                public int id;
                public String barcode;
                public String type;
                public String cateName;
            }
        }
    }
}
