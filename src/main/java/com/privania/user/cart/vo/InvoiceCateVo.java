/*
 * Response holding only a list of strings, with no count.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class InvoiceCateVo extends BaseVo {

    public List<String> list;

}
