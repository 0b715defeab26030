/*
 * Gathers one product's evaluation upload; the constructor sets the text and flag fields and
 * starts pic as an empty list to be appended to.
 */
package com.privania.user.me.bean;

import java.util.ArrayList;
import java.util.List;

public class TempUploadBean {
    public int product_id;
    public int eval_store;
    public String content;
    public boolean is_anonymous;
    public List<String> pic;

    public TempUploadBean(int product_id, int eval_store, String content, boolean is_anonymous) {
        this.product_id = product_id;
        this.eval_store = eval_store;
        this.content = content;
        this.is_anonymous = is_anonymous;
        // Starting empty rather than null lets callers add picture entries without a null check.
        pic = new ArrayList<>();
    }
}
