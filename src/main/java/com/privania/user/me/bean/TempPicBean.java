/*
 * Marks a picture slot: the no-arg constructor leaves state false, and the id-and-path constructor
 * sets it true.
 */
package com.privania.user.me.bean;

public class TempPicBean {
    public int id;
    public int resId;
    public boolean state;
    public String path;

    public TempPicBean() {
        state = false;
    }

    public TempPicBean(int id, String path) {
        this.id = id;
        this.path = path;
        state = true;
    }
}
