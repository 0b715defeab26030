/*
 * Holds an orderId and an orderNo, both as strings.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class GenerateVo extends BaseVo {

    public String orderId;
    public String orderNo;
}
