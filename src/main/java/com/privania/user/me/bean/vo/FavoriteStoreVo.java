/*
 * Holds a counted list of stores, each with both an orgId and an id, plus name, image, contact
 * way, business hours and address.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class FavoriteStoreVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    public static class ListBean {

        public int orgId;
        public int id;
        public String name;
        public String image;
        public String contactWay;
        public String businessHours;
        public String address;
    }
}
