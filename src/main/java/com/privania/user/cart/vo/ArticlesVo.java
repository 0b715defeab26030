/*
 * Article response: createTime is a long and the other three fields are strings.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

public class ArticlesVo extends BaseVo {

    public long createTime;
    public String details;
    public String subhead;
    public String subject;
}
