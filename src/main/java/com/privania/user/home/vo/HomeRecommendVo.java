/*
 * Data holder for recommended goods; HomeAdapter and HomeRecommendAdapter show each entry's img,
 * name, price and marketPrice.
 */
package com.privania.user.home.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class HomeRecommendVo extends BaseVo {
    public int count;
    public List<ListBean> list;

    public static class ListBean {
        public String img;
        public String marketPrice;
        public String name;
        public int pid;
        public String price;
        public int sellerId;
    }
}
