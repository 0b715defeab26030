package com.valrabex.wrapper.payment.weixin;

/**
 * A name and its value, one element of the XML that toXml writes.
 */
public class NameValuePair {
    /**
     * Name and value are kept as given, and a pair never changes.
     */
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
