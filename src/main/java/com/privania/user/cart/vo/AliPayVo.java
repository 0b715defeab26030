/*
 * Response carrying one string field, signParams, and nothing else.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

public class AliPayVo extends BaseVo {

    public String signParams;
}
