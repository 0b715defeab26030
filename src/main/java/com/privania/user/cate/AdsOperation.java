/*
 * Turns a tapped ad into navigation. An ad whose type is PRODUCT opens the goods detail screen
 * with its url used directly as the sku. An ad whose type is URL opens that screen only for an
 * .html page on ApiConfig.HOST, using the file name as the sku. Any other type, or a missing or
 * "#" url, does nothing.
 */
package com.privania.user.cate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valrabex.wrapper.network.ApiConfig;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.vo.bean.AdsBean;

public class AdsOperation {
  public static void dealAdsClickAction(Context context, AdsBean adsItemEntity) {
    Intent intent = null;

    String urlType = adsItemEntity.urlType;

    String url = adsItemEntity.url;

    // The "#" check rejects placeholder links before the type is examined.
    if (!TextUtils.isEmpty(urlType) && !TextUtils.isEmpty(adsItemEntity.url)
      && !adsItemEntity.url.contains("#")) {
      switch (urlType) {
        case "PRODUCT":
          intent = GoodDetailActivity.goIntent(context, url, 0, null, false);
          break;
        case "URL":
          if (url.contains(ApiConfig.HOST) && url.endsWith(".html")) {
            // For a url ending in "/goods/12345.html", start points just past the last slash and
            // the sku becomes "12345".
            int start = url.lastIndexOf("/") + 1;
            String sku = url.substring(start, url.lastIndexOf("."));
            intent = GoodDetailActivity.goIntent(context, sku, 0, null, false);
          }
          break;
        default:
          break;
      }

      if (intent != null) context.startActivity(intent);
    }
  }


}
