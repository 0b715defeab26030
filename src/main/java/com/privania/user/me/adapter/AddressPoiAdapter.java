/*
 * Shows Baidu map search results (PoiInfo) as item_poi rows, each with the place name and its
 * address.
 */
package com.privania.user.me.adapter;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;

public class AddressPoiAdapter extends BaseQuickAdapter<PoiInfo, BaseRecyclerHolder> {
    public AddressPoiAdapter() {
        super(R.layout.item_poi);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, PoiInfo item) {
        // A null or empty name or address is bound as an empty string, so a recycled row never
        // keeps the previous result's text.
        helper.setText(R.id.tv_name, !TextUtils.isEmpty(item.name) ? item.name : "");
        helper.setText(R.id.tv_name_detailed, !TextUtils.isEmpty(item.address) ? item.address : "");
    }
}
