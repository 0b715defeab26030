/*
 * Serializable BaseVo for a page of stores: a total count plus a list of ListBean entries, each
 * with its own coordinates, distance and contact data.
 */
package com.privania.user.shop.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class StoreListVo extends BaseVo implements Serializable {

    /**
     * list : [{"id":1,"name":"商家333","longitude":1,"latitude":1}]
     * count : 3
     */

    public int count;
    public List<ListBean> list;

    /**
     * Also Serializable, so the whole list can be serialized with the outer object; coordinates
     * are strings even though the sample shows plain numbers.
     */
    public static class ListBean implements Serializable {
        /**
         * id : 1
         * name : 商家333
         * longitude : 1
         * latitude : 1
         */

        public int id;
        public String name;
        public String longitude;
        public String latitude;
        public String avatar;
        public String distance;
        public String address;
        public String businessHours;
        public String contactWay;
        public List<String> pics;
    }
}
