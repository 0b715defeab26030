/*
 * Data holder for one company: its numeric id and name.
 */
package com.privania.user.home.vo;

import com.valrabex.wrapper.model.BaseVo;

public class CompanyVo extends BaseVo {
    public int id;
    public String name;
}
