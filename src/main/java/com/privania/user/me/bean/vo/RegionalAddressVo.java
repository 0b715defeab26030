/*
 * Serializable holder for a latitude/longitude pair and a region text.
 */
package com.privania.user.me.bean.vo;

import java.io.Serializable;

public class RegionalAddressVo implements Serializable {

    public double mLatitude, mLongitude;
    public String mRegionaStr;
}
