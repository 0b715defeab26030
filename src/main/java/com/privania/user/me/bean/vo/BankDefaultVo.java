/*
 * Holds one bank entry's id, name, both the no and nono strings, bank name and icon.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class BankDefaultVo extends BaseVo {

    public int id;
    public String name;
    public String nono;
    public String no;
    public String bankName;
    public String icon;
}
