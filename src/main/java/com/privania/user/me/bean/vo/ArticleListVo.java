/*
 * Holds a counted list of article summaries with subject, subhead, description and an int
 * createTime.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class ArticleListVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public String subject;
        public String subhead;
        public String description;
        public int createTime;
    }
}
