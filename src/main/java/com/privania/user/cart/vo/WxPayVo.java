/*
 * Holds a WeChat Pay order response as a single nested SignParamsBean. That bean carries the
 * string values a payment request needs, each as a plain getter/setter property.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

/**
 * 微信支付的下单结果; signParams 交给 WXPayUtil 发起支付
 */
public class WxPayVo extends BaseVo {

    private SignParamsBean signParams;

    public SignParamsBean getSignParams() {
        return signParams;
    }

    public void setSignParams(SignParamsBean signParams) {
        this.signParams = signParams;
    }

    /**
     * The PayReq parameters; the JSON key "package" is a Java keyword, so its field has another name.
     */
    public static class SignParamsBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Only the accessors use the name package. The field itself is named packageValue, so a
         * mapper reading properties sees package and one reading fields sees packageValue.
         */
        private String packageValue;
        private String noncestr;
        /**
         * Held as text as received, not parsed into a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackage() {
            return packageValue;
        }

        public void setPackage(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
