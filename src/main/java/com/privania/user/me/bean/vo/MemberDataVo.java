/*
 * Holds a member's profile fields as strings, plus an isSetPayPassword flag.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class MemberDataVo extends BaseVo {

    public String realName;
    public String name;
    public String sex;//man-男，woman-女
    public String mobile;
    public String identityNo;
    public String avatar;
    public String nickName;
    /**
     * birthday is a String, so any date handling needs parsing first.
     */
    public String birthday;
    public boolean isSetPayPassword;
    public String notes;//签名
}
