package com.privania.user.home.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

/**
 * List entries carry a first letter, by which the branch lists group the names alphabetically.
 */
public class BranchVo extends BaseVo {

    public List<ListBean> list;

    public static class ListBean {
        public String firstLetter;
        public int id;
        public String name;
    }
}
