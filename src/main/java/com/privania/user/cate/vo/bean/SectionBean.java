/*
 * Wraps items for a sectioned list, where a header row carries a title and a headerid and a
 * content row carries the item.
 */
package com.privania.user.cate.vo.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionBean<T> extends SectionEntity<T> {
    public int headerid;
    public SectionBean(boolean isHeader, String header, int headerid) {
        super(isHeader, header);
        this.headerid=headerid;

    }

    /**
     * Content rows leave headerid at its default of 0.
     */
    public SectionBean(T t) {
        super(t);
    }

    public boolean isHeader() {
        return isHeader;
    }
}
