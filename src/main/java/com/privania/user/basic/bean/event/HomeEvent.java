/*
 * Bundles a parent name, region name, longitude, latitude and address text into public fields.
 * Each is copied straight from the constructor with no range or null checks.
 */
package com.privania.user.basic.bean.event;

public class HomeEvent {

    public String parentName;
    public String regionName;
    public double longitude;
    public double latitude;
    public String address;

    public HomeEvent(String parentName, String regionName, double longitude, double latitude, String address) {
        this.parentName = parentName;
        this.regionName = regionName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }
}
