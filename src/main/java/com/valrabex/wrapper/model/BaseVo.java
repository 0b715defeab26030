package com.valrabex.wrapper.model;

import java.util.List;

/**
 * Base of every response model. A reply whose data is an object is parsed into the subclass by
 * field name; a reply whose data is a bare array creates the subclass and hands it the list,
 * built with the element class that elementType() names.
 */
public class BaseVo implements Entity {

    /**
     * Element class of a bare-array payload; null when the model takes no list.
     */
    public Class<?> elementType() {
        // Override this together with setDataList. When it returns null, setDataList receives the
        // raw fastjson JSONArray.
        return null;
    }

    /**
     * Receives a bare-array payload; the default ignores it.
     */
    public void setDataList(List<?> dataSet) {
    }
}
