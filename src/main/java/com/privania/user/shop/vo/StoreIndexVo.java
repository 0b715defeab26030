/*
 * BaseVo carrying one store's display details. All text values are strings, including the
 * favourite count, while favourite and open state are booleans.
 */
package com.privania.user.shop.vo;

import com.valrabex.wrapper.model.BaseVo;

public class StoreIndexVo extends BaseVo {

    /**
     * favoriteQty : 3
     * name : 测试商家
     * businessHours : 888888
     * address : 764653
     * contactWay : 8888888888888
     * intro : 888888888888888
     * isFavorite : false
     * openStatus : false
     */

    public String favoriteQty;
    public String name;
    public String avatar;
    public String businessHours;
    public String address;
    public String contactWay;
    public String intro;
    /**
     * Held as a boolean here, unlike the integer flag in MemberFavoriteStoreCheckVo.
     */
    public boolean isFavorite;
    public boolean openStatus;
}
