/*
 * A single public list of keyword strings, with no paging fields.
 */
package com.privania.user.cate.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

/**
 * 热门搜索词
 */
public class SearchVo extends BaseVo {

    public List<String> hotKeyword;
}
