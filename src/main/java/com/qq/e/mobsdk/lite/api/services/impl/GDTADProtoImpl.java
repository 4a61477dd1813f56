/*
 * Builds the wire data for loading ads, exposure reports, clicks, conversion traces and close
 * reports, and parses load and app click responses into GDTAD lists and APPADClickResult objects.
 * Device and app state given at construction feed the load request's ext JSON and the close
 * report's device id. A decoded GDTAD then supplies the click URL, ids and trace id that the
 * click, conversion and close encoders read. The clickid from an app click response becomes the
 * conversion trace's clickid.
 */
package com.qq.e.mobsdk.lite.api.services.impl;

import android.os.Build;
import android.util.Pair;

import com.qq.e.mobsdk.lite.api.domain.ADConverContext;
import com.qq.e.mobsdk.lite.api.domain.ADParam;
import com.qq.e.mobsdk.lite.api.domain.ClickContext;
import com.qq.e.mobsdk.lite.api.domain.ClickResult;
import com.qq.e.mobsdk.lite.api.domain.ClickResult.APPADClickResult;
import com.qq.e.mobsdk.lite.api.domain.CreativeType;
import com.qq.e.mobsdk.lite.api.domain.ExposureContext;
import com.qq.e.mobsdk.lite.api.domain.GDTAD;
import com.qq.e.mobsdk.lite.api.services.GDTADProto;
import com.qq.e.mobsdk.lite.api.services.GDTNetRequest;
import com.qq.e.mobsdk.lite.api.status.APPStatus;
import com.qq.e.mobsdk.lite.api.status.DeviceStatus;
import com.qq.e.mobsdk.lite.api.util.GDTLogger;
import com.qq.e.mobsdk.lite.api.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AD和调用方通讯的协议的实现.GDTADProto 主要负责打包AD请求,点击请求,拉取AD请求的各种请求包,拉取AD,点击等各种各样的回执,曝光参数的反馈
 * 
 */
public class GDTADProtoImpl implements GDTADProto {

    private final DeviceStatus deviceStatus;

    private final APPStatus appStatus;

    private final java.util.Properties cfgProp;

    public GDTADProtoImpl(DeviceStatus deviceStatus, APPStatus appStatus, Properties cfgProp) {
        super();
        this.deviceStatus = deviceStatus;
        this.appStatus = appStatus;
        this.cfgProp = cfgProp;
    }

    @Override
    public GDTNetRequest encodeLoadADRequest(ADParam adReq) {
        // count falls back to "1" when the ad count is 0 or less, so an ad count of 0 sends 1 and
        // an ad count of 3 sends 3.
        try {
            GDTNetRequest req = new GDTNetRequest("http://mi.gdt.qq.com/gdt_mview.fcg");
            // 广告位数量,值为1
            req.addParam("adposcount", "1");
            // count值表示单个广告位的广告数量, 默认值1
            req.addParam("count", adReq.getAdCount() > 0 ? String.valueOf(adReq.getAdCount()) : "1");
            // 广告位ID
            req.addParam("posid", adReq.getPosId());
            // 广告位宽度
            req.addParam("posw", String.valueOf(adReq.getPosW()));
            // 广告位高度
            req.addParam("posh", String.valueOf(adReq.getPosH()));
            // Uin信息，0表示没有uin信息
            if (adReq.getUin() > 0) {
                // This matches ADParam's default uin of 0, which means no uin.
                req.addParam("uin", String.valueOf(adReq.getUin()));
            }
            // 请求数据格式
            req.addParam("datatype", "2");
            JSONObject extJson = buildLoadADExtJson(deviceStatus, adReq);
            try {
                // The ext JSON goes out URL-encoded as a single parameter. If UTF-8 encoding
                // failed, the request would be sent without ext instead of failing.
                req.addParam("ext", URLEncoder.encode(extJson.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                GDTLogger.e("Exception while build NormalLoadADRequest", e);
            }
            // A fresh random number on each call makes every load request's parameter set differ.
            req.addParam("r", String.valueOf(Math.random()));
            return req;
        } catch (Throwable e) {
            // Any Throwable while building is logged and turns into a null request, for example
            // one caused by a null adSize. Callers must check for null.
            GDTLogger.e("Fail to encode LoadADrequest", e);
        }
        return null;
    }

    /**
     * Returns {"req": {...}} holding device, network, location and host app fields plus fixed SDK
     * markers. lat and lng are added only when they are non-empty.
     */
    private JSONObject buildLoadADExtJson(DeviceStatus deviceStatus, ADParam adReq) throws JSONException {
        JSONObject ext = new JSONObject(); // ext
        JSONObject jsext = new JSONObject();// ext/req
        String oriStr = this.deviceStatus.getScreenOrientation();
        // Any orientation string other than "p" gives 90, so "l" gives 90, while null or "p" gives
        // 0.
        int ori = 0; // 0竖屏，90横屏
        if (oriStr != null && !oriStr.equals("p")) {
            ori = 90;
        }
        jsext.put("muid", this.deviceStatus.getDid());
        jsext.put("conn", this.deviceStatus.getNetworkType().getConnValue());
        jsext.put("carrier", this.deviceStatus.getCarrier().getValue());
        String lat = deviceStatus.getLat();
        String lng = deviceStatus.getLng();
        if (!StringUtil.isEmpty(lat)) {
            jsext.put("lat", lat);
        }
        if (!StringUtil.isEmpty(lng)) {
            jsext.put("lng", lng);
        }
        jsext.put("hosttype", appStatus.getPackageName());
        jsext.put("hostver", appStatus.getAPPVersion());
        jsext.put("c_os", "android");
        jsext.put("c_pkgname", appStatus.getPackageName());
        jsext.put("c_device", this.deviceStatus.model);
        jsext.put("c_mf", android.os.Build.MANUFACTURER);
        jsext.put("c_ori", ori);
        jsext.put("c_w", this.deviceStatus.getDeviceWidth());
        jsext.put("c_h", this.deviceStatus.getDeviceHeight());
        jsext.put("c_dpi", this.deviceStatus.getDeviceDensity());
        jsext.put("sdkver", "5.0");
        jsext.put("jsver", "0");
        jsext.put("tmpallpt", true);
        // postype comes from the ad size's type, so an ADParam with a null adSize throws here.
        jsext.put("postype", adReq.getAdType().getType());
        jsext.put("sdk_src", "LiteSDK");
        ext.put("req", jsext);
        return ext;
    }

    /**
     * Returns null when the JSON cannot be parsed, when ret is missing or negative, when data is
     * missing, or when data has no entry for posId. Otherwise it returns a list, possibly empty,
     * of the ads that pass the filters below.
     */
    @Override
    public List<GDTAD> decodeLoadADResponse(String responseJson, String posId) {
        try {
            JSONObject resp = new JSONObject(responseJson);
            // optInt defaults to -1 here, so a response without ret counts as a failure.
            if (resp == null || resp.optInt("ret", -1) < 0) {
                return null;
            }
            JSONObject data = resp.optJSONObject("data");
            if (data == null) {
                return null;
            }
            JSONObject pos = data.optJSONObject(posId);
            if (pos == null) {
                return null;
            }
            // reqinterval is read from the top level, not from each ad. It defaults to 1800 and
            // becomes every ad's validity time in seconds.
            int reqinterval = resp.optInt("reqinterval", 1800);
            JSONArray ads = pos.optJSONArray("list");
            List<GDTAD> adLst = new ArrayList<GDTAD>();
            if (ads != null) {
                for (int i = 0; i < ads.length(); i++) {
                    // getJSONObject throws when an element is not an object, which aborts the
                    // whole parse and returns null instead of skipping that one ad.
                    JSONObject adobj = ads.getJSONObject(i);
                    int producttype = adobj.optInt("producttype");
                    if (producttype == 19) { // 暂不支持IOS的AD
                        GDTLogger.w("Receive iOS APP AD on Android Device");
                        continue;
                    }
                    // Ads without cfg are skipped, and so are ads whose pt value maps to any
                    // creative type other than Img, Text or ImgText.
                    JSONObject cfg = adobj.optJSONObject("cfg");
                    if (cfg == null) {
                        continue;
                    }
                    CreativeType creativeType = CreativeType.fromValue(cfg.optInt("pt"));
                    // 不支持除Img/Text/ImgText之外的广告类型
                    if (creativeType != CreativeType.Img && creativeType != CreativeType.Text
                            && creativeType != CreativeType.ImgText) {
                        continue;
                    }
                    GDTAD adInfo = new GDTAD();
                    adInfo.setPosId(posId);
                    adInfo.setCreativeType(creativeType);

                    adInfo.setProductType(producttype);
                    adInfo.setValidTimeInSeconds(reqinterval);
                    parseCommonADInfo(adInfo, adobj);
                    // Only product types 12 and 5 get the app id and the package name parsed.
                    if (producttype == 12 || producttype == 5) {
                        parseAPPADInfo(adInfo, adobj);
                    }
                    // 设置ClickAble
                    adInfo.setClickable(adobj.optInt("unclickable", 0) == 0);
                    // 设置time range
                    long begin = adobj.optLong("begintime", 0);
                    long end = adobj.optLong("endtime", 0);
                    // A time range is set only when both times are above 0. With begin 100 and end
                    // 0, the ad gets no range.
                    if (begin > 0 && end > 0) {
                        adInfo.setValidTimeRange(new Pair<Long, Long>(begin, end));
                    }
                    adLst.add(adInfo);
                }
            }
            return adLst;
        } catch (JSONException e) {
            GDTLogger.e("Exception while parse LoadAD Response", e);
        }
        return null;
    }

    /**
     * optString returns an empty string for a missing key, so these fields receive "" rather than
     * null.
     */
    private void parseCommonADInfo(GDTAD adInfo, JSONObject adobj) {
        adInfo.setImg(adobj.optString("img"));

        adInfo.setText(adobj.optString("txt"));

        adInfo.setExposureURL(adobj.optString("apurl"));
        // 点击地址
        adInfo.setClickURL(adobj.optString("rl"));

        adInfo.setAid(adobj.optString("cl"));

        adInfo.setTraceId(adobj.optString("traceid"));
    }

    /**
     * The package name is read from ext.alist["2022"].aid and stays unset when any level is
     * missing. The app id is always set from productid.
     */
    private void parseAPPADInfo(GDTAD adInfo, JSONObject adobj) {
        // app id
        adInfo.setAppId(adobj.optString("productid"));

        JSONObject ext = adobj.optJSONObject("ext");
        if (ext != null) {
            JSONObject alist = ext.optJSONObject("alist");
            if (alist != null) {
                JSONObject cmd2022Obj = alist.optJSONObject("2022");
                if (cmd2022Obj != null) {
                    // 设置App包名
                    adInfo.setAppPkgName(cmd2022Obj.optString("aid"));
                }
            }
        }
    }

    /**
     * matches() must cover the whole URL: the URL has to start with the http exposure address and
     * have viewid as its first parameter. Group 1 takes the value up to the next '&', so
     * viewid=abc&x=1 yields abc, while an https URL does not match.
     */
    private final Pattern VIEWIDPattern = Pattern.compile("^http\\://v\\.gdt\\.qq\\.com/gdt_stats\\.fcg\\?viewid=([^&]*).*");

    private String getViewId(String apurl) {
        Matcher m = VIEWIDPattern.matcher(apurl);
        if (m.matches()) {
            return m.group(1);
        }
        return null;
    }

    @Override
    public GDTNetRequest encodeExposureRequest(String apUrl, ExposureContext exposureParam) {
        String viewId = getViewId(apUrl);
        GDTNetRequest request = null;
        if (viewId != null) {
            StringBuilder paras = new StringBuilder();
            paras.append("count=1&viewid0=").append(viewId);
            // The body is form-encoded text. For example, view id abc with exposure time 1500
            // gives count=1&viewid0=abc&gap=1500. gap is left out when there is no context or when
            // the time is 0 or less.
            if (exposureParam != null && exposureParam.getExposureTime() > 0) {
                paras.append("&gap=" + exposureParam.getExposureTime());
            }
            request = new GDTNetRequest("http://v.gdt.qq.com/gdt_stats.fcg", paras.toString());
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            return request;
        } else {
            return null;
        }
    }

    /**
     * Appends the click context to the ad's click URL as an s parameter joined with '&'. With a
     * null ClickContext, or if encoding fails, the URL comes back unchanged.
     */
    @Override
    public String encodeLinkClickUrl(GDTAD adInfo, ClickContext clickInfo) {
        String rl = adInfo.getClickURL();
        if (clickInfo == null) {
            GDTLogger.w("ClickInfo is empty");
        } else {
            JSONObject sJo = buildClickContextJsonObj(adInfo, clickInfo);
            try {
                rl += ("&s=" + URLEncoder.encode(sJo.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return rl;
    }

    /**
     * All values are strings. g, ec and sc are differences of the context's times: start 1000,
     * click 1500 and post 1800 give g 800, ec 500 and sc -300. The x and y values are copied as
     * they are.
     */
    private JSONObject buildClickContextJsonObj(GDTAD adInfo, ClickContext clickInfo) {
        Map<String, Object> sMap = new HashMap<String, Object>();
        sMap.put("g", String.valueOf(clickInfo.getPostTime() - clickInfo.getStartTime())); // 广告曝光时长（从广告收到回执发送曝光到收到广告发出的点击请求）
        sMap.put("ec", String.valueOf(clickInfo.getClickTime() - clickInfo.getStartTime()));// 广告曝光点击的时间差 = 点击gettime -
                                                                                            // 广告曝光gettime
        sMap.put("sc", String.valueOf(clickInfo.getClickTime() - clickInfo.getPostTime()));// 广告发出点击的时间差 = 点击gettime - 广告发出gettime
        sMap.put("aa", String.valueOf(clickInfo.getStartX()));// 广告曝光回执的x值
        sMap.put("ab", String.valueOf(clickInfo.getStartY()));// 广告曝光回执的y值
        sMap.put("ba", String.valueOf(clickInfo.getPostX()));// 广告点击回执的x值
        sMap.put("bb", String.valueOf(clickInfo.getPostY()));// 广告点击回执的y值
        // p carries the ad's exposure time, or -999 when that time is 0 or less.
        if (adInfo.getExposureTime() > 0) {
            sMap.put("p", String.valueOf(adInfo.getExposureTime())); // 该广告在当前页的停留时长
        } else {
            sMap.put("p", "-999");
        }

        return new JSONObject(sMap);
    }

    @Override
    public String encodeAPPClickUrl(GDTAD adInfo, ClickContext clickInfo) {
        String rt = adInfo.getClickURL();
        // acttype=1 is appended on every call, even with a null ClickContext, and it comes before
        // any s parameter.
        rt += "&acttype=1"; // app点击

        if (clickInfo != null) {
            JSONObject sJo = buildClickContextJsonObj(adInfo, clickInfo);
            try {
                rt += ("&s=" + URLEncoder.encode(sJo.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return rt;
    }

    /**
     * Returns an APPADClickResult only when ret is 0 and a data object is present. Other ret
     * values, a missing data object or malformed JSON all give null.
     */
    @Override
    public APPADClickResult decodeAPPClickResponse(String responseJSON, GDTAD ad) {
        APPADClickResult result = null;
        try {
            JSONObject jo = new JSONObject(responseJSON);
            // optInt defaults to 0 here, so a response without ret is treated as a success.
            if (jo.optInt("ret") == 0) {
                JSONObject data = jo.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                String dstlink = data.optString("dstlink");
                // A missing dstlink or clickid becomes an empty string. The app id and package
                // name come from the ad, and clickid goes into the result's traceId slot.
                result = new APPADClickResult(dstlink, ad.getAppId(), ad.getAppPkgName(), data.optString("clickid"));
            }
        } catch (JSONException e) {
            GDTLogger.w("Fail to decodeAPPClickResponse", e);
        }

        return result;
    }

    @Override
    public String encodeConverTraceUrl(GDTAD ad, ClickResult clickResult, ADConverContext converContext) {
        String s = null;
        if (ad.isAppDownloadAD() && clickResult instanceof APPADClickResult) {
            APPADClickResult acr = (APPADClickResult) clickResult;
            // Only reached for an app download ad whose click result is an APPADClickResult;
            // otherwise null is returned. The conversion type value fills actionid, the app id
            // fills both tagetid and sellerid, and the result's traceId fills clickid.
            s = String
                    .format("http://c.gdt.qq.com/gdt_trace_a.fcg?actionid=%d&targettype=6&tagetid=%s&sellerid=%s&clickid=%s",
                            converContext.getConverType().getValue(), acr.getAPPId(), acr.getAPPId(), acr.getTraceId());
        }
        return s;
    }

    /**
     * Builds the close report. posid and aid are plain parameters, and actiondata is one
     * URL-encoded JSON object holding the action type, the device id, the trace id and, when a
     * click context is given, s.
     */
    @Override
    public GDTNetRequest encodeADCloseTraceUrl(GDTAD ad, ClickContext cc) {
        GDTNetRequest req = new GDTNetRequest("http://v.gdt.qq.com/gdt_crpt.fcg");
        req.addParam("posid", ad.getPosId());
        req.addParam("aid", ad.getAid());
        Map<String, String> actionData = new HashMap<String, String>();
        actionData.put("actiontype", "1");
        actionData.put("did", deviceStatus.getDid());
        actionData.put("traceid", ad.getTraceId());
        if (cc != null) {
            JSONObject object = buildClickContextJsonObj(ad, cc);
            try {
                // s is URL-encoded here and again as part of actiondata below, so it ends up
                // encoded twice inside that parameter.
                actionData.put("s", URLEncoder.encode(object.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        try {
            req.addParam("actiondata", URLEncoder.encode(new JSONObject(actionData).toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return req;
    }

}
