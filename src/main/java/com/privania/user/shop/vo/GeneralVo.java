/*
 * Empty BaseVo subclass that adds no fields of its own.
 */
package com.privania.user.shop.vo;

import com.valrabex.wrapper.model.BaseVo;

public class GeneralVo extends BaseVo {
}
