/*
 * Holds a coordinate pair; the constructor takes longitude first, then latitude.
 */
package com.privania.user.basic.bean.event;

public class LngEvent {
    public double longitude;
    public double latitude;

    public LngEvent(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
