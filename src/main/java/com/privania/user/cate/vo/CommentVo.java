/*
 * count is the overall total, while list holds only the reviews of the page loaded.
 */
package com.privania.user.cate.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

/**
 * 商品评价, 分页; count 为评价总数
 */
public class CommentVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {
        public String avatar;
        public String name;
        public String content;
        public String createTime;
        /**
         * A float, so a score may be fractional.
         */
        public float score;
    }
}
