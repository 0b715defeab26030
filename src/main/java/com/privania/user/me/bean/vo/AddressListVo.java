/*
 * Carries a list of address entries, each with contact phones, region names and ids, a default
 * flag, and latitude and longitude.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class AddressListVo extends BaseVo implements Serializable {

    public List<ListBean> list;

    /**
     * Entries implement Serializable too, because Java serialization of the outer object writes
     * every list element and throws NotSerializableException on any element that does not.
     */
    public static class ListBean implements Serializable {

        public String address;
        public String area;
        public String cityName;
        public String districtName;
        public int id;
        public boolean isDefault;
        public String mobile;
        public String name;
        public String phone;
        public String phoneCode;
        public String postcode;
        public double latitude;
        public double longitude;
        public String regionName;
        public int regionId;
        public String poiaddress;

    }
}
