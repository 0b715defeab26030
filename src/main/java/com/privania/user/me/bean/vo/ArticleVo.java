/*
 * Holds one article's subject, subhead, full details and an int createTime.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class ArticleVo extends BaseVo {

    public String subject;
    public String subhead;
    public String details;
    public int createTime;
}
