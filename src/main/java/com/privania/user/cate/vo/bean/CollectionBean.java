/*
 * Plain data holder pairing two integer ids, oid and pid, with no behaviour of its own.
 */
package com.privania.user.cate.vo.bean;

public class CollectionBean {

    public int oid;
    public int pid;
}
