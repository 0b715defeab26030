/*
 * Groups the merchant settings for two payment channels: the Alipay and WeChat Pay callback URLs
 * as constants, and instance getters for the Alipay partner ID, seller account, callback URL and
 * key pair, and for the WeChat app, merchant and API identifiers.
 */
package com.valrabex.wrapper.payment;

public class PaymentKey {

    //支付宝支付回调地址
    public static final String ALI_PAY_CALLBACK_URL = "";
    //微信支付回调地址
    public static final String WE_CHAT_CALLBACK_URL = "";

    //合作者ID
    public String getAliPartnerId() {
        return null;
    }

    //支付宝账号
    public String getAliSellerId() {
        return null;
    }

    //阿里支付回调地址
    public String getAliCallBackUrl() {
        return null;
    }

    //商户私钥 pkcs8格式
    public String getAliPrivateKey() {
        return null;
    }

    //支付平台公钥
    public String getAliPublicKey() {
        return null;
    }

    public String getWXAPP_Id() {
        return null;
    }

    public String getWXMCH_ID() {
        return null;
    }

    public String getWXAPI_Key() {
        return null;
    }
}
