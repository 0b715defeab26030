/*
 * Response with a pay_code and a nested signParams holding respCode, respMsg and tn. Unlike in
 * AliPayVo, signParams here is an object, not a String.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

public class UnionPayVo extends BaseVo {


    public String pay_code;
    public SignParamsBean signParams;

    public static class SignParamsBean {

        public String respCode;
        public String respMsg;
        public String tn;
    }
}
