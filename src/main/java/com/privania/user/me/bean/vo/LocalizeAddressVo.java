/*
 * Holds an address text, semaAptag, latitude and longitude; it is Serializable but does not extend
 * BaseVo.
 */
package com.privania.user.me.bean.vo;

import java.io.Serializable;

public class LocalizeAddressVo implements Serializable {

    public String detailAddress;
    public String semaAptag;
    public double latitude;
    public double longitude;

}
