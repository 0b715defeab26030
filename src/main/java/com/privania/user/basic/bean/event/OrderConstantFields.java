/*
 * Holds string constants in three groups. Camel-case fields have values equal to their own names.
 * barter_ fields have upper-case values that match the part after the prefix, except for three
 * fields whose values differ. Upper-case MALL_ and ADS_ fields are named after their values. The
 * values are plain strings, so any code compared against them must match exactly, case included.
 * CartFragment passes MALL_ORDER to ConfirmOrderActivity as the order type.
 */
package com.privania.user.basic.bean.event;

public class OrderConstantFields {
    public static final String all = "all";
    public static final String waitPay = "waitPay";
    public static final String waitSend = "waitSend";
    public static final String send = "send";//待收货
    public static final String confirmAccept = "confirmAccept";
    public static final String waitEvaluate = "waitEvaluate";
    public static final String barter = "barter";

    public static final String barter_SEND = "SEND";//申请
    public static final String barter_ACCEPT = "ACCEPT";//通过
    public static final String barter_PASS = "PASS";//未签收
    public static final String barter_REJECT = "REJECT";//驳回
    public static final String barter_CANCEL = "CANCEL";//撤销申请
    public static final String barter_BACK = "BACK";//退换货
    public static final String barter_FINISH = "FINISH";//完成
    public static final String barter_UNCHECK = "UNCHECK";//未审查
    public static final String barter_huanhou = "MALL_REBATE";//换货
    public static final String barter_tuihuotuikuan = "MALL_REBATE_MONEY";//退货退款
    public static final String barter_tuikuan = "MALL_BACK_MONEY";//退款

    public static final String MALL_POINT = "MALL_POINT";//积分
    public static final String MALL_CARD = "MALL_CARD";//企业卡
    public static final String MALL_RECHARGE = "MALL_RECHARGE";//充值
    public static final String MALL_OVERSEAS = "MALL_OVERSEAS";//海淘
    public static final String MALL_RESTAURANT = "MALL_RESTAURANT";
    public static final String ADS_ORDER = "ADS_ORDER";
    public static final String MALL_ORDER = "MALL_ORDER";
}
