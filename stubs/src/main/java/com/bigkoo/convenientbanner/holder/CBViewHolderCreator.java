// Small replacement for ConvenientBanner's CBViewHolderCreator (not served): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Holder createHolder();
}
