/*
 * Public fields are filled straight from the response. There are no accessors or checks.
 */
package com.privania.user.cate.vo;

import com.valrabex.wrapper.model.BaseVo;

/**
 * 广告详情, 用于编辑已购买的广告
 */
public class AdsInfoVo extends BaseVo {

    public int imgId;
    public String imgSrc;
    public String url;
    public String contact;
    public int days;
}
