/*
 * Holds one product id and quantity, and serializes itself as a one-element JSON array.
 */
package com.privania.user.me.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class TempRefundBean {
    public int id;//商品id
    public int qty;//售后数量

    public TempRefundBean(int id, int qty) {
        this.id = id;
        this.qty = qty;
    }

    /**
     * Wraps this in a list before fastjson serializes it, so id 7 and qty 2 give
     * [{"id":7,"qty":2}], an array rather than an object.
     */
    public String convert() {
        List list = new ArrayList();
        list.add(this);
        return JSON.toJSONString(list);
    }
}
