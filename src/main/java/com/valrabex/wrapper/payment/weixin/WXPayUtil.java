/*
 * Sends a WeChat Pay request from server-signed order fields, and provides helpers to build and
 * read flat XML messages. The constructor copies seven signed fields into the map field with
 * getValue, then creates and registers the IWXAPI held in wxApi, and finally passes the map to
 * sendPayRequest. sendPayRequest relies on wxApi, which only the constructor sets. toXml and
 * decodeXml are static and share no state with the rest of the class.
 */
package com.valrabex.wrapper.payment.weixin;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.valrabex.wrapper.utils.PackageUtils;
import com.privania.user.cart.vo.WxPayVo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.winds.widget.usage.ToastView;

import org.xmlpull.v1.XmlPullParser;

public class WXPayUtil {
    private IWXAPI wxApi;
    private Map<String, String> map;

    public WXPayUtil(Context context, WxPayVo.SignParamsBean signParams) {
        // A missing WeChat client only shows a toast; construction still goes on to register and
        // send the request.
        if (PackageUtils.getPackageInfo("com.tencent.mm") == null) {
            ToastView.showToast(context, "请先安装微信客户端");
        }
        map = WXPayUtil.getValue(signParams);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        sendPayRequest(map);
    }

    /**
     * Reads the same seven keys getValue writes; a missing key leaves that PayReq field null.
     */
    public void sendPayRequest(Map<String, String> params) {
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        wxApi.sendReq(req);
    }

    /**
     * 获取参数
     */
    public static Map<String, String> getValue(WxPayVo.SignParamsBean signParamsBean) {
        // These key strings must match the ones sendPayRequest reads; a new HashMap is built on
        // each call.
        Map<String, String> map = new HashMap<>();
        map.put("appid", signParamsBean.getAppid());
        map.put("partnerid", signParamsBean.getPartnerid());
        map.put("prepayid", signParamsBean.getPrepayid());
        map.put("package", signParamsBean.getPackage());
        map.put("noncestr", signParamsBean.getNoncestr());
        map.put("timestamp", signParamsBean.getTimestamp());
        map.put("sign", signParamsBean.getSign());
        return map;
    }

    /**
     * Writes one child element per pair, in list order, with names and values verbatim:
     * [(appid,a),(sign,s)] gives "<xml><appid>a</appid><sign>s</sign></xml>".
     */
    public static String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    /**
     * Reads the flat form toXml produces. Each start tag other than the root "xml" becomes a key
     * holding its text, and a repeated tag keeps the last value. nextText moves to the matching
     * end tag and throws if the element has child elements. Any parse error is logged and null is
     * returned, so callers must check for null.
     */
    public static Map<String, String> decodeXml(String content) {
        try {
            Map<String, String> xml = new HashMap<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return xml;
        } catch (Exception e) {
            Log.e("微信支付", e.toString());
        }
        return null;
    }


}
