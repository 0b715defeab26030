/*
 * Holds an oid and pid pair with no setters; the constructor's first argument, named sellerId, is
 * stored as oid.
 */
package com.privania.user.me.bean.vo;

public class CollectCancelBean {
    private String oid;
    private String pid;

    public CollectCancelBean(String sellerId, String pid) {
        this.oid = sellerId;
        this.pid = pid;
    }

    public String getOid() {
        return oid;
    }

    public String getPid() {
        return pid;
    }
}
