/*
 * Wraps a download-authorization JSON response and reads each field through the inherited reader
 * by position. The constructor registers parseKeys, and every getter then looks up a JSON_KEY_*
 * index in that array. String getters return the stored text as it is. Integer getters run it
 * through Response.decodeInteger, each with its own second argument. isInadequateFail builds on
 * getDownloadFailStatus to test for one failure status.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.tencent.qqmusiccommon.util.parser.Response;

/**
 * 下载鉴权返回内容
 */
public class NotifySongDownloadResponse extends JsonResponse {

    // JSON 解析的KEY
    
    // 返回码
    private final int JSON_KEY_CODE = 0;
    // 返回提示文本
    private final int JSON_KEY_MSG = 1;
    // 是否仅有单曲下载权限
    private final int JSON_KEY_ISONLY = 2;
    // 是否仅系统下载
    private final int JSON_KEY_CTRL = 3;
    // 限制下载数
    private final int JSON_KEY_LIMIT_NUM_DUJIA = 4;
    // 已下载歌曲个数
    private final int JSON_KEY_DOWNLOAD_NUM_DUJIA = 5;
    // 当前音质对应的alertid
    private final int JSON_KEY_DOWNLOAD_ALERTID = 6;
    // 当前音乐购买码
    private final int JSON_KEY_DOWNLOAD_PURCHASECODE = 7;
    // 无损下载流量
    private final int JSON_KEY_DOWNLOAD_SQREMAIN = 8;
    // 是否有无损下载权限
    private final int JSON_KEY_HAS_DOWNLOAD_RIGHT = 9;
    // 兼容老版本试听
    @Deprecated
    private final int JSON_KEY_DOPASS = 10;
    // 收费歌曲下载限制文案
    private final int JSON_KEY_PAY_LIMIT_TIPS = 11;
    //付费歌曲ActionSheet下载文案
    private final int JSON_KEY_ACTION_SHEET_PAY_DOWN_TIPS = 12;
    //付费歌曲提示文案
    private final int JSON_KEY_VIP_SONG_TIPS = 13;
    //免费歌曲ActionSheet下载文案
    private final int JSON_KEY_ACTIONSHEET_TIPS = 14;
    /**
     * Index 15 selects "lmremain", which getLongRemain reads.
     */
    private final int JSON_KEY_LONG_REMAIN = 15;
    /**
     * Index 16 selects "failstatus", the last entry in parseKeys, which getDownloadFailStatus and
     * isInadequateFail rely on.
     */
    private final int JSON_KEY_DOWNLOAD_FAIL_STATUS = 16;

    /**
     * The order of this array defines the indices that the JSON_KEY_* constants refer to. For
     * example, position 4 is "premain" and position 16 is "failstatus". Inserting, removing or
     * reordering an entry shifts every getter below onto a different key, so the array and the
     * constants must change together.
     */
    private static String[] parseKeys = {
        "code",
        "msg",
        "isonly",
        "pneed",
        "premain",
        "pdl",
        "ialertid",
        "purchaseCode",
        "sqremain",
        "cd",
        "dopass",
        "paylimittips",
        "paydowntips",
        "vipsongtips",
        "actionsheettips",
        "lmremain",
        "failstatus"
    };

    /**
     * The keys must be registered with the reader before any getter runs, because getFirstValue is
     * only ever called with positions in this list.
     */
    public NotifySongDownloadResponse() {
        reader.addKeys(parseKeys);
    }

    /**
     * The failstatus value that isInadequateFail treats as an inadequate-rights failure.
     */
    private final int INADEQUATE_ERROR_STATUS = 1;

    @Override
    public int getCode() {
        // Reads position 0, "code", and passes 100 as decodeInteger's second argument. That
        // differs from the -1 and 0 used by the other integer getters.
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_CODE), 100);
    }

    /**
     * 获取提示消息
     * @return 消息文本
     */
    public String getMsg() {
        return reader.getFirstValue(JSON_KEY_MSG);
    }

    /**
     * 获取可下载歌曲数目
     * @return 可下载歌曲数目
     */
    public int getRemain() {
        // Index 4 maps to the "premain" key, although the constant's name suggests a limit count.
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_LIMIT_NUM_DUJIA), -1);
    }

    /**
     * 获取当前音质的Alert
     * @return 直接下载高品或者Alert
     */
    public int getAlertId() {
        // Reads "ialertid" at index 6, with -1 as the second argument.
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_DOWNLOAD_ALERTID), -1);
    }

    /**
     * 获取无损下载流量
     * @return 无损下载流量
     */
    public int getSQRemain() {
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_DOWNLOAD_SQREMAIN), 0);
    }

    /**
     * 是否有无损下载权限
     * @return 是否有下载权限
     */
    public int getHasDownloadRight() {
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_HAS_DOWNLOAD_RIGHT), 0);
    }

    @Deprecated
    public int getDopass() {
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_DOPASS), -1);
    }

    /**
     * 兼容老版本试听-付费歌曲下载限制文案
     */
    public String getPayLimitTips() {
        return reader.getFirstValue(JSON_KEY_PAY_LIMIT_TIPS);
    }

    public String getActionSheetPayDownTips() {
        return reader.getFirstValue(JSON_KEY_ACTION_SHEET_PAY_DOWN_TIPS);
    }

    public String getActionSheetTips() {
        return reader.getFirstValue(JSON_KEY_ACTIONSHEET_TIPS);
    }

    public int getLongRemain() {
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_LONG_REMAIN), 0);
    }

    public int getDownloadFailStatus() {
        return Response.decodeInteger(reader.getFirstValue(JSON_KEY_DOWNLOAD_FAIL_STATUS), 0);
    }

    /**
     * Returns true only when failstatus decodes to exactly 1; a status of 0 or 2, for example,
     * gives false.
     */
    public boolean isInadequateFail () {
        return getDownloadFailStatus() == INADEQUATE_ERROR_STATUS;
    }
}
