package com.tencent.qqlive.mediaplayer.logic;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo.DefnInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.danmu.control.ProgressTracker;
import com.tencent.qqlive.mediaplayer.utils.Logger;
import com.tencent.qqlive.mediaplayer.utils.ParseUtil;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("HandlerLeak")
public class MediaPlayerManager implements TVK_IMediaPlayer {
    private int dropFrames;
    private int logHeight;
    private int logX;
    private int logY;
    private boolean isCompleted2;
    private boolean forceLocal;

    public enum danmuState {
        STATE_STARTING, STATE_CGIED, STATE_RUNNING, STATE_PAUSE, STATE_INIT
    }

    /**
     * Set to STATE_CGIED when a targetid arrives but is not handed straight to danmuController.
     * danmuId then holds that id.
     */
    danmuState currentDanmuState;
    private String danmuId;

    class PendingMessage {
        int type;
        int arg1;
        int arg2;
        int flags;
        String message;
        Object obj;
    }

    /**
     * Keys are definition codes such as "hd". Values are the display labels used whenever a
     * response gives no name. A code with no entry yields a null name.
     */
    private HashMap<String, String> definitionLabelMap;

    /**
     * Adds one definition to the list of netVideoInfo, deduplicating only "hd"; any other code is
     * appended even if it is already present. If the list holds an "hd" entry and the incoming
     * name equals the label for "hd", the existing entry is kept and nothing is added. If the
     * names differ, the existing entry is removed and the incoming one takes its place. With no
     * list, or no "hd" in it, the incoming definition is simply added. Returns the same
     * netVideoInfo it was given.
     */
    private TVK_NetVideoInfo mergeDefinition(TVK_NetVideoInfo netVideoInfo,
                                             DefnInfo definitionInfo) {
        DefnInfo existingItem = null;
        boolean isNeedRemove = true;
        boolean isNeedAdd = true;

        // Must come before the "hd" check so that an "mp4" entry is compared, and later stored, as
        // "hd". This changes the caller's object in place.
        definitionInfo = normalizeDefinition(definitionInfo);

        if (definitionInfo.getmDefn().equalsIgnoreCase("hd")
                && netVideoInfo.getDefinitionList() != null) {
            for (DefnInfo vDefinitionInfo : netVideoInfo.getDefinitionList()) {
                if (vDefinitionInfo.getmDefn().compareToIgnoreCase("hd") == 0) {
                    isNeedAdd = false;
                    existingItem = vDefinitionInfo;
                    if (definitionInfo.getmDefnName().compareToIgnoreCase(
                            definitionLabelMap.get("hd")) != 0) {
                        isNeedAdd = true;
                    } else {
                        isNeedRemove = false;
                    }
                    break;
                }
            }
        }

        // 当清晰度列表存在和需要更新时，并且exitingItem不为空时
        if (netVideoInfo.getDefinitionList() != null && isNeedRemove
                && existingItem != null) {
            Logger.printLog("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "isNeedRemove");
            netVideoInfo.getDefinitionList().remove(existingItem);
        }

        if (isNeedAdd) {
            netVideoInfo.addDefinition(definitionInfo);
        }

        return netVideoInfo;

    }

    /**
     * 把mp4 自动转换为hd
     */
    private DefnInfo normalizeDefinition(DefnInfo definitionInfo) {
        if (definitionInfo == null) {
            return null;
        }
        if (definitionInfo.getmDefn().equalsIgnoreCase("mp4")) {
            definitionInfo.setmDefn("hd");
            // An mp4 entry always takes the hd label, even when it arrived with a name of its own.
            definitionInfo.setmDefnName(definitionLabelMap.get("hd"));
        }
        if (TextUtils.isEmpty(definitionInfo.getmDefnName())) {
            definitionInfo.setmDefnName(definitionLabelMap.get(definitionInfo
                    .getmDefn()));
        }

        return definitionInfo;

    }

    /**
     * The response is treated as XML when it contains "<?xml" anywhere, and as JSON otherwise. Any
     * exception is logged and ends the parse, but the fields filled so far are kept and still pass
     * through fillDefaultDefinition. A null or empty response yields a fresh TVK_NetVideoInfo
     * through the same path.
     */
    private TVK_NetVideoInfo parseNetVideoInfo(String responseString) {

        TVK_NetVideoInfo netInfo = new TVK_NetVideoInfo();

        if (!TextUtils.isEmpty(responseString)) {
            try {
                if (responseString.contains("<?xml")) {
                    DocumentBuilderFactory dbFac = DocumentBuilderFactory
                            .newInstance();
                    // Keep external entities in the response from being resolved
                    try {
                        dbFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // the parser does not support these features
                    }
                    DocumentBuilder dBuilder = dbFac.newDocumentBuilder();
                    Document document = dBuilder.parse(new InputSource(
                            new StringReader(responseString)));

                    NodeList fnNodes = document.getElementsByTagName("fn");
                    NodeList fnNameNodes = document
                            .getElementsByTagName("fnname");
                    NodeList curDefNodes = document.getElementsByTagName("defn");
                    DefnInfo curDefnInfo = new DefnInfo();
                    if (curDefNodes != null) {
                        curDefnInfo.setmDefn(curDefNodes.item(0)
                                .getTextContent());
                        curDefnInfo.setmDefnName(definitionLabelMap.get(curDefNodes
                                .item(0).getTextContent()));
                        // The current definition is normalized here, so an "mp4" default is held
                        // as "hd".
                        netInfo.setCurDefinition(normalizeDefinition(curDefnInfo));
                    }
                    // fn and fnname are paired by position: the i-th fnname names the i-th fn.
                    if (fnNodes != null && fnNameNodes != null) {
                        for (int i = 0; i < fnNodes.getLength(); i++) {
                            DefnInfo defnInfo = new DefnInfo();

                            defnInfo.setmDefn(fnNodes.item(i).getTextContent());
                            defnInfo.setmDefnName(fnNameNodes.item(i)
                                    .getTextContent());
                            // The match uses the code as received; mergeDefinition normalizes
                            // defnInfo only afterwards.
                            if (netInfo.getCurDefinition() != null
                                    && netInfo
                                    .getCurDefinition()
                                    .getmDefn()
                                    .equalsIgnoreCase(defnInfo.getmDefn())) {
                                netInfo.getCurDefinition().setmDefnName(
                                        defnInfo.getmDefnName());
                            }

                            netInfo = mergeDefinition(netInfo, defnInfo);
                        }
                    }

                    NodeList playTimeNodes = document
                            .getElementsByTagName("playtime");
                    if (playTimeNodes != null) {
                        // 0 is passed as the fallback value here and for each tag below.
                        netInfo.setPlayTime(ParseUtil.optInt(
                                playTimeNodes.item(0).getTextContent(), 0));
                    }

                    NodeList prePlayTimeNodes = document
                            .getElementsByTagName("totalplaytime");
                    if (prePlayTimeNodes != null) {
                        netInfo.setPrePlayTime(ParseUtil.optInt(prePlayTimeNodes.item(0).getTextContent(), 0));
                    }

                    NodeList danmuStateNodes = document
                            .getElementsByTagName("bullet_flag");
                    if (danmuStateNodes != null) {
                        netInfo.setDanmuState(ParseUtil.optInt(danmuStateNodes.item(0).getTextContent(), 0));
                    }

                    NodeList isPayNodes = document
                            .getElementsByTagName("ispay");
                    if (isPayNodes != null) {
                        netInfo.setNeedPay(ParseUtil.optInt(isPayNodes.item(0).getTextContent(), 0));
                    }

                    NodeList isUserPayNodes = document
                            .getElementsByTagName("isuserpay");
                    if (isUserPayNodes != null) {
                        netInfo.setPay(ParseUtil.optInt(isUserPayNodes.item(0).getTextContent(), 0));
                    }

                    NodeList preCntPerDayNodes = document
                            .getElementsByTagName("previewcnt");
                    if (preCntPerDayNodes != null) {
                        netInfo.setPrePlayCountPerDay(ParseUtil.optInt(preCntPerDayNodes.item(0).getTextContent(), 0));
                    }

                    NodeList restPreCntNodes = document
                            .getElementsByTagName("restpreviewcnt");
                    if (restPreCntNodes != null) {
                        netInfo.setRestPrePlayCount(ParseUtil.optInt(restPreCntNodes.item(0).getTextContent(), 0));
                    }


                } else {
                    // getInt and getString throw when a key holds a value of the wrong type, which
                    // ends the parse at that key.
                    JSONObject root = new JSONObject(responseString);
                    if (root.has("iretcode")) {
                        netInfo.setRetCode(root.getInt("iretcode"));
                    }
                    if (root.has("type")) {
                        netInfo.setSubErrType(root.getInt("type"));
                    }
                    if (root.has("errinfo")) {
                        netInfo.setErrInfo(root.getString("errinfo"));
                    }
                    // 获取当前配置的清晰度。
                    if (root.has("defn")) {
                        DefnInfo dn = new DefnInfo();
                        dn.setmDefn(root.getString("defn"));
                        dn.setmDefnName(definitionLabelMap.get(root.getString("defn")));
                        netInfo.setCurDefinition(normalizeDefinition(dn));
                    }
                    if (root.has("formats")) {
                        JSONArray Defnsarray = root.getJSONArray("formats");
                        for (int i = 0; i < Defnsarray.length(); i++) {
                            DefnInfo defnInfo = new DefnInfo();

                            if (Defnsarray.getJSONObject(i).has("fn")) {
                                defnInfo.setmDefn(Defnsarray.getJSONObject(i).getString("fn"));
                            }
                            if (Defnsarray.getJSONObject(i).has("fnname")) {
                                defnInfo.setmDefnName(Defnsarray.getJSONObject(i).getString("fnname"));
                            }
                            if (Defnsarray.getJSONObject(i).has("vip")) {
                                defnInfo.setVip(Defnsarray.getJSONObject(i).getInt("vip"));
                            }
                            if (Defnsarray.getJSONObject(i).has("id")) {
                            }
                            if (Defnsarray.getJSONObject(i).has("defnname")) {
                            }
                            if (Defnsarray.getJSONObject(i).has("defnrate")) {
                            }
                            // When this entry matches the current definition, the current one
                            // takes its name and vip flag before the entry is merged.
                            if (netInfo.getCurDefinition() != null) {
                                DefnInfo tempCurDefinitionInfo = netInfo
                                        .getCurDefinition();
                                if (tempCurDefinitionInfo.getmDefn()
                                        .equalsIgnoreCase(
                                                defnInfo.getmDefn())) {
                                    tempCurDefinitionInfo
                                            .setmDefnName(defnInfo
                                                    .getmDefnName());
                                    tempCurDefinitionInfo.setVip(defnInfo
                                            .isVip());
                                }
                            }

                            netInfo = mergeDefinition(netInfo, defnInfo);
                        }

                    }
                    if (root.has("iretdetailcode")) {
                        // optInt gives 0 for a non-numeric value instead of throwing, so a bad
                        // iretdetailcode does not stop the parse.
                        int ret = root.optInt("iretdetailcode", 0);
                        netInfo.setIretdetailcode(ret);
                    }


                    if (root.has("playtime")) {
                        netInfo.setPlayTime(root.getInt("playtime"));
                    }

                    if (root.has("totalplaytime")) {
                        netInfo.setPrePlayTime(root.getInt("totalplaytime"));
                    }

                    if (root.has("ispay")) {
                        netInfo.setNeedPay(root.getInt("ispay"));
                    }

                    if (root.has("isuserpay")) {
                        netInfo.setPay(root.getInt("isuserpay"));
                    }

                    if (root.has("previewcnt")) {
                        netInfo.setPrePlayCountPerDay(root.getInt("previewcnt"));
                    }

                    if (root.has("restpreviewcnt")) {
                        netInfo.setRestPrePlayCount(root.getInt("restpreviewcnt"));
                    }


                    if (root.has("iretcode")) {
                        netInfo.setRetCode(root.getInt("iretcode"));
                    }
                    if (root.has("type")) {
                        netInfo.setSubErrType(root.getInt("type"));
                    }
                    if (root.has("errinfo")) {
                        netInfo.setErrInfo(root.getString("errinfo"));
                    }

                    if (root.has("bullet_flag")) {
                        int danmuState = root.getInt("bullet_flag");
                        netInfo.setDanmuState(danmuState);
                    }
                }

            } catch (Exception e) {
                Logger.printException("MediaPlayerMgr", e);
            }
        }

        return fillDefaultDefinition(netInfo);
    }

    /**
     * Reads fi entries (definitions) and vi entries (video data). The input is XML when it
     * contains "<?xml", and JSON otherwise. Exceptions are logged and the partial result still
     * goes through fillDefaultDefinition. Besides netInfo, this sets forceLocal, the logo fields,
     * isCompleted2 and the danmu target on the manager.
     */
    private TVK_NetVideoInfo parseVideoInfoResponse(String responseString) {

        TVK_NetVideoInfo netInfo = new TVK_NetVideoInfo();

        if (!TextUtils.isEmpty(responseString)) {
            try {
                if (responseString.contains("<?xml")) {
                    DocumentBuilderFactory dbFac = DocumentBuilderFactory
                            .newInstance();
                    // Keep external entities in the response from being resolved
                    try {
                        dbFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // the parser does not support these features
                    }
                    DocumentBuilder dBuilder = dbFac.newDocumentBuilder();
                    Document document = dBuilder.parse(new InputSource(
                            new StringReader(responseString)));

                    NodeList fiNodes = document.getElementsByTagName("fi");
                    for (int i = 0; i < fiNodes.getLength(); i++) {

                        NodeList childNodes = fiNodes.item(i).getChildNodes();
                        // Reset for each fi, so a child missing from one entry falls back to empty
                        // or 0 rather than to the previous entry's value.
                        String defnInfo = "";
                        String cnameInfo = "";
                        int lmt = 0;
                        int sl = 0;
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("name")) {
                                defnInfo = childNodes.item(j).getTextContent();
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("br")) {
                                //empty
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("sl")) {
                                sl = ParseUtil.optInt(childNodes
                                        .item(j).getTextContent(), 0);
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("cname")) {
                                cnameInfo = childNodes.item(j).getTextContent();
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("lmt")) {
                                lmt = ParseUtil.optInt(childNodes
                                        .item(j).getTextContent(), 0);
                                // Any nonzero lmt is stored as 1; 0 stays 0.
                                if (lmt != 0) {
                                    lmt = 1;
                                }
                            }
                        }

                        DefnInfo dInfo = new DefnInfo();
                        dInfo.setmDefn(defnInfo);
                        dInfo.setVip(lmt);
                        // A present cname is passed through ParseUtil.decodeName; without it, the
                        // label map supplies the name.
                        if (!TextUtils.isEmpty(cnameInfo)) {
                            dInfo.setmDefnName(ParseUtil.decodeName(cnameInfo));
                        } else {
                            dInfo.setmDefnName(definitionLabelMap.get(defnInfo));
                        }

                        // curDefinition is the same object handed to mergeDefinition next, so its
                        // normalization (mp4 to hd) applies to the current definition too. If
                        // several entries have sl 1, the last one wins.
                        if (sl == 1) {
                            netInfo.setCurDefinition(dInfo);

                        }

                        netInfo = mergeDefinition(netInfo, dInfo);
                    }

                    NodeList viNodes = document.getElementsByTagName("vi");
                    // Every vi is read in document order, so a later vi overrides values from an
                    // earlier one.
                    for (int i = 0; i < viNodes.getLength(); i++) {
                        NodeList childNodes = viNodes.item(i).getChildNodes();
                        for (int j = 0; j < childNodes.getLength(); j++) {
                            if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("dm")) {
                                netInfo.setDanmuState(ParseUtil.optInt(childNodes
                                        .item(j).getTextContent(), 0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("ch")) {
                                netInfo.setChargeState(ParseUtil.optInt(childNodes
                                        .item(j).getTextContent(), 0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("st")) {
                                netInfo.setState(ParseUtil.optInt(childNodes
                                        .item(j).getTextContent(), 0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("td")) {
                                // The duration is read as a double and truncated: "125.8" becomes
                                // 125.
                                netInfo.setDuration((int) ParseUtil.optDouble(
                                        childNodes.item(j).getTextContent(), 0.0));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("fs")) {
                                netInfo.setFileSize(ParseUtil.optLong(childNodes
                                        .item(j).getTextContent(), 0L));
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("ti")) {
                                netInfo.setmTitle(childNodes.item(j)
                                        .getTextContent());
                            } else if (childNodes.item(j).getNodeName().equalsIgnoreCase("targetid")) {
                                String tid = childNodes.item(j).getTextContent();

                                // With a controller present and get_targetid_mode at 1, the id
                                // goes straight to the controller. Otherwise it is kept in
                                // danmuId, and the state records that it was received.
                                if (danmuController != null && MediaPlayerConfig.PlayerConfig.get_targetid_mode == 1) {
                                    danmuController.setTargetId(tid);
                                } else {
                                    currentDanmuState = danmuState.STATE_CGIED;
                                    this.danmuId = tid;
                                }
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("pl")) {
                                netInfo.setmPLString(toXmlString(childNodes.item(j)));
                                // Type 2 marks that the pl string is serialized XML.
                                netInfo.setmPLType(2);
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("lnk")) {
                                netInfo.setmLnk(childNodes.item(j)
                                        .getTextContent());
                            } else if (childNodes.item(j).getNodeName()
                                    .equalsIgnoreCase("hevc")) {
                                // Any nonzero hevc sets forceLocal; an absent tag leaves it as it
                                // was.
                                if (ParseUtil.optInt(childNodes
                                        .item(j).getTextContent(), 0) == 0) {
                                    this.forceLocal = false;
                                }else{
                                    this.forceLocal = true;
                                }
                            }
                        }
                    }

                    // Must run after the vi loop, which sets state and duration. State 2 allows
                    // preview of the full duration. State 8 takes the preview tag, with 300 as the
                    // fallback for non-numeric text. Any other state sets -1. If state 8 comes
                    // with no preview tag, the preplay time is left unchanged.
                    if (netInfo.getState() == 2) {
                        netInfo.setPrePlayTime(netInfo.getDuration());
                    } else if (netInfo.getState() == 8) {
                        NodeList previewNodes = document
                                .getElementsByTagName("preview");
                        if (previewNodes.getLength() > 0) {
                            Node node = previewNodes.item(0);
                            String previewTime = node.getFirstChild()
                                    .getNodeValue();
                            netInfo.setPrePlayTime(ParseUtil.optInt(previewTime, 300));
                        }

                    } else {
                        netInfo.setPrePlayTime(-1);
                    }

                    NodeList exemNodes = document.getElementsByTagName("exem");
                    if (exemNodes.getLength() > 0) {
                        Node node = exemNodes.item(0);
                        String exemString = node.getFirstChild().getNodeValue();
                        netInfo.setmExem(ParseUtil.optInt(exemString, 0));
                    }

                    NodeList liNodes = document.getElementsByTagName("li");
                    // Only the first li is read.
                    if (liNodes != null && liNodes.getLength() >= 1) {
                        Node node = liNodes.item(0);
                        NodeList liNode = node.getChildNodes();
                        if (liNode != null) {
                            for (int j = 0; j < liNode.getLength(); j++) {
                                if (liNode.item(j).getNodeName()
                                        .equalsIgnoreCase("h")) {
                                    logHeight = ParseUtil.optInt(
                                            liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName()
                                        .equalsIgnoreCase("w")) {
                                    // The w value is stored in dropFrames.
                                    dropFrames = ParseUtil.optInt(
                                            liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName()
                                        .equalsIgnoreCase("x")) {
                                    logX = ParseUtil.optInt(liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName().equalsIgnoreCase("y")) {
                                    logY = ParseUtil.optInt(liNode.item(j).getTextContent(), 0);
                                } else if (liNode.item(j).getNodeName().equalsIgnoreCase("show")) {
                                    int show = ParseUtil.optInt(liNode.item(j).getTextContent(), 0);
                                    if (show == 0) {
                                        isCompleted2 = false;
                                    } else {
                                        isCompleted2 = true;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    JSONObject root = new JSONObject(responseString);
                    // Only a response whose "s" is "o" is parsed. Any other value leaves netInfo
                    // empty apart from fillDefaultDefinition, and a missing "s" throws and is
                    // logged.
                    if ("o".equals(root.getString("s"))) {

                        // 迭代所有清晰度对应的参数
                        JSONArray fiNodes = root.getJSONObject("fl").getJSONArray(
                                "fi");

                        // Declared outside the loop, so an fi without name, cname or lmt reuses
                        // the previous entry's value.
                        String defnInfo = "";
                        String cnameInfo = "";
                        int lmtInfo = 0;

                        for (int i = 0; i < fiNodes.length(); i++) {
                            DefnInfo defnInfo2 = new DefnInfo();
                            if (fiNodes.getJSONObject(i).has("name")) {
                                defnInfo = fiNodes.getJSONObject(i).optString("name");
                            }
                            if (fiNodes.getJSONObject(i).has("cname")) {
                                cnameInfo = fiNodes.getJSONObject(i).optString("cname");
                            }
                            if (fiNodes.getJSONObject(i).has("lmt")) {
                                lmtInfo = fiNodes.getJSONObject(i).optInt("lmt");
                                if (lmtInfo != 0) {
                                    lmtInfo = 1;
                                }
                            }

                            defnInfo2.setmDefn(defnInfo);
                            defnInfo2.setVip(lmtInfo);
                            if (!TextUtils.isEmpty(cnameInfo)) {
                                defnInfo2.setmDefnName(ParseUtil.decodeName(cnameInfo));
                            } else {
                                defnInfo2.setmDefnName(definitionLabelMap.get(defnInfo));
                            }
                            // optInt returns 0 when "sl" is absent, so such an entry never becomes
                            // current. As in the XML branch, curDefinition shares the object
                            // passed to mergeDefinition.
                            if (fiNodes.getJSONObject(i).optInt("sl") == 1) {
                                // 当前清晰度
                                netInfo.setCurDefinition(defnInfo2);

                            }
                            netInfo = mergeDefinition(netInfo, defnInfo2);
                        }

                        JSONArray viNodes = root.getJSONObject("vl").getJSONArray(
                                "vi");

                        // Only the first vi is read, and an empty array throws.
                        if (viNodes.getJSONObject(0).has("dm")) {
                            netInfo.setDanmuState(ParseUtil.optInt(viNodes.getJSONObject(0).getString("dm"), 0));

                        }
                        if (viNodes.getJSONObject(0).has("hevc")) {
                            if (ParseUtil.optInt(viNodes.getJSONObject(0).getString("hevc"), 0) == 0) {
                                this.forceLocal = false;
                            }else{
                                this.forceLocal = true;
                            }

                        }
                        if (viNodes.getJSONObject(0).has("lnk")) {
                            netInfo.setmLnk(viNodes.getJSONObject(0).getString("lnk"));

                        }
                        if (viNodes.getJSONObject(0).has("ti")) {
                            netInfo.setmTitle(viNodes.getJSONObject(0).getString("ti"));

                        }

                        boolean hasDanUi = viNodes.getJSONObject(0).has("targetid");
                        if (hasDanUi) {
                            if (danmuController != null && MediaPlayerConfig.PlayerConfig.get_targetid_mode == 1) {
                                danmuController.setTargetId(viNodes.getJSONObject(0).getString("targetid"));
                            } else {
                                currentDanmuState = danmuState.STATE_CGIED;
                                this.danmuId = viNodes.getJSONObject(0).getString(
                                        "targetid");
                            }
                        }

                        if (viNodes.getJSONObject(0).has("ch")) {
                            netInfo.setChargeState(viNodes.getJSONObject(0)
                                    .getInt("ch"));
                            // The pl type is set to 1 only when "ch" is present.
                            netInfo.setmPLType(1);
                        }

                        if (viNodes.getJSONObject(0).has("st")) {
                            netInfo.setState(viNodes.getJSONObject(0).getInt("st"));
                        }
                        if (viNodes.getJSONObject(0).has("td")) {
                            netInfo.setDuration((int) viNodes.getJSONObject(0).getDouble("td"));
                        }
                        if (viNodes.getJSONObject(0).has("fs")) {
                            netInfo.setFileSize(viNodes.getJSONObject(0).getLong(
                                    "fs"));
                        }
                        if (viNodes.getJSONObject(0).has("pl")) {
                            netInfo.setmPLString(viNodes.getJSONObject(0)
                                    .getString("pl"));
                        }

                        if (viNodes.getJSONObject(0).has("ll"))

                        {
                            JSONArray llNode = viNodes.getJSONObject(0).getJSONObject(
                                    "ll").getJSONArray("li");
                            // getInt throws if any of h, w, x, y or show is missing. Fields
                            // assigned before that point keep their new values.
                            logHeight = llNode.getJSONObject(0).getInt("h");
                            dropFrames = llNode.getJSONObject(0).getInt("w");
                            logX = llNode.getJSONObject(0).getInt("x");
                            logY = llNode.getJSONObject(0).getInt("y");
                            int show = llNode.getJSONObject(0).getInt("show");
                            if (show == 0) {
                                isCompleted2 = false;
                            } else {
                                isCompleted2 = true;
                            }
                        }

                        // State 2 allows the full duration. Any other state takes the root
                        // "preview" when present, and otherwise leaves the preplay time unchanged.
                        if (2 == netInfo.getState()) {
                            netInfo.setPrePlayTime(netInfo.getDuration());

                        } else if (2 != netInfo.getState()) {
                            if (root.has("preview")) {
                                netInfo.setPrePlayTime(root.getInt("preview"));
                            }
                        } else {
                            netInfo.setPrePlayTime(-1);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.printException("MediaPlayerMgr", e);
            }
        }

        return fillDefaultDefinition(netInfo);
    }


    ProgressTracker danmuController;

}
