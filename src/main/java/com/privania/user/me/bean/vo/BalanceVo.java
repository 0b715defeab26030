/*
 * Holds a single wallet amount as a double.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class BalanceVo extends BaseVo {

    public double wallet;
}
