/*
 * BaseVo describing one store, with its picture references as a string list and its coordinates
 * held as strings.
 */
package com.privania.user.shop.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class StoreInfoVo extends BaseVo {

    public String name;
    public String address;
    public String avatar;
    public String contactWay;
    public String businessHours;
    public List<String> pics;
    public String longitude; //经度
    public String latitude;  //纬度
}
