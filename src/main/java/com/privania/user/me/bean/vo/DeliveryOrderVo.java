/*
 * Models a counted page of delivery orders; each entry nests a freight block (express, consignee,
 * sender), an operate block of permission flags, and org and warehouse references. No methods are
 * declared, so every value is whatever field assignment wrote, and unassigned primitives stay 0 or
 * false. Several members are typed Object, so their runtime type is not fixed here and callers
 * must check it before use.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class DeliveryOrderVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public String sourceOrderNo;
        public FreightBean freight;
        public OperateBean operate;
        public String source;
        public String type;
        public String no;
        public int id;
        public String status;
        public String statusName;
        public int totalQty;
        public int createTime;
        /**
         * verifier, carOrderNo and creater are Object, so reading any of them as a specific type
         * needs an instanceof check first.
         */
        public Object verifier;
        public int checkTime;
        public String checkRemark;
        /**
         * totalPrice is an int here, so a price with cents cannot be stored in it.
         */
        public int totalPrice;
        public String remark;
        public Object carOrderNo;
        public Object creater;
        public String typeName;
        public String sourceName;
        public OrgBean org;
        public WarehouseBean warehouse;

        public static class WarehouseBean {

            public int id;
            public String code;
            public String name;
        }

        public static class OrgBean {

            public int id;
            public String code;
            public String name;
        }

        public static class FreightBean {

            public ExpressBean express;
            public ConsigneeBean consignee;
            public SenderBean sender;

            /**
             * ConsigneeBean and SenderBean declare the same eight fields as separate classes, so
             * one cannot be assigned to the other.
             */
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

            public static class SenderBean {

                public String phone;
                public String postcode;
                public String mobile;
                public String name;
                public String phonecode;
                public String address;
                public int regionId;
                public String regionName;
            }

            public static class ExpressBean {

                public String no;
                /**
                 * status is a StatusBean with no fields, so it carries nothing beyond being
                 * present or null.
                 */
                public StatusBean status;
                public String code;
                public String name;
                public int waitSendTime;
                public Object waitSendRemark;
                public int sendTime;
                public Object sendRemark;
                /**
                 * Times here are mixed: waitSendTime, sendTime and confirmAcceptTime are ints,
                 * while backTime and acceptTime are Object.
                 */
                public Object backTime;
                public Object backRemark;
                public int confirmAcceptTime;
                public Object confirmAcceptRemark;
                public Object acceptTime;
                public String freeInfo;
                public Object remark;
                public int price;
                public Object originalPrice;
                public Object acceptRemark;

                public static class StatusBean {
                }
            }
        }

        /**
         * Each flag is a primitive boolean, so a flag that is never assigned reads as false.
         */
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
            public boolean isCanCancelApply;
            public boolean isCanCancelApplyPass;
            public boolean isCanCancelApplyReject;
        }
    }
}
