/*
 * Serializable holder for one latitude and longitude pair, both kept as strings.
 */
package com.privania.user.shop.vo;

import java.io.Serializable;

/**
 * Description：添加附近门店vo
 */
public class AttachmentStoreGolLlatitudeVo implements Serializable {

    public String latitude;
    public String longitude;
}
