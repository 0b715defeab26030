/*
 * BaseVo subtype that adds one public content string and no behaviour.
 */
package com.privania.user.cart;

import com.valrabex.wrapper.model.BaseVo;

/**
 * 发票规则
 */
public class InvoiceRuleVo extends BaseVo {
    public String content;

}
