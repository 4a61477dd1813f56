/*
 * Holds the tag names and operation type codes used to build the fingerprint request XML through
 * the inherited XmlRequest methods; FingerPrintManager passes each name to addRequestXml together
 * with its value.
 */
package com.tencent.qqmusic.business.fingerprint;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class FingerPrintXmlRequest extends XmlRequest {
    // 识别类型 , 1为自动识别 2为手动识别
    public final static int OPER_TYPE_AUTO = 1;
    public final static int OPER_TYPE_MANU = 2;
    public final static String operType = "operType";

    // name 歌曲名称
    public final static String name = "name";

    // 当前歌曲播放时间 单位毫秒
    public final static String duration = "duration";

    // 歌曲时长 单位秒
    public final static String totalPlayTime = "totalPlayTime";

    // 歌曲名称
    public final static String song = "song";

    // 歌手
    public final static String singer = "singer";

    // 专辑
    public final static String album = "album";

    // 歌曲的音乐文件名
    public final static String file = "file";

    // 歌曲的音乐文件路径
    public final static String path = "path";

    /**
     * FingerPrintManager sends the fixed value 4000 under this name.
     */
    public final static String rate = "rate";

    // 请求的唯一序号
    public final static String requestID = "requestID";

    // 音频指纹的起始时间
    public final static String startTime = "startTime";

    public final static String format = "format";

    // 音频指纹正文的采样时长(单位：ms)
    public final static String clipPlayTime = "clipPlayTime";

    // qrc歌词
    public final static String qrc = "qrc";

    // 指纹版本号
    public final static String version = "version";
    /**
     * FingerPrintManager fills this with the byte length of the raw fingerprint before gzip and
     * Base64.
     */
    public final static String spcounts = "spcounts";

    // 从何处读取请求识别的音频文件
    public final static String fromtag = "fromtag";

    // 音频指纹数据
    public final static String fingerprint = "fingerprint";


}
