/*
 * BaseVo whose only own field is an integer favourite flag.
 */
package com.privania.user.shop.vo;

import com.valrabex.wrapper.model.BaseVo;

public class MemberFavoriteStoreCheckVo extends BaseVo {


    /**
     * isFavorite : 0
     */

    public int isFavorite;
}
