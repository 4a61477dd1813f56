/*
 * Integer error codes, numbered 0 through 10 with no gaps, for an MV address query, held as
 * constants in a nested interface and read as MvQueryErrorCode.NAME.
 */
package com.tencent.qqmusicpad.business.mvplayer.mvurlquery;

/**
 * 网络返回的错误码定义
 * 
 *
 */
public interface MvQueryErrorCodeDefine {
    /**
     * 错误码，错误码直接返回给界面
     * 
     *
     */
    public interface MvQueryErrorCode {
        /**
         * Zero is an error code here, not success, so callers cannot treat 0 as a clean result.
         */
        public static final int ERROR_NULL_RESPONSE = 0;// 没有数据返回

        public static final int ERROR_RESPONSE_FAIL = 1;// 数据下载失败

        public static final int ERROR_NULL_CONTENT = 2;// 返回数据中无内容

        public static final int ERROR_INCORRECT_ID = 3;// 这首歌(ID)暂不支持MV

        public static final int ERROR_JCE_ERROR = 4;// JCE解析失败

        public static final int ERROR_STATUES_XIAJIA = 5;// 状态为下架

        public static final int ERROR_NETWORK_INAVAILABLE = 6;// 网络不可用

        public static final int ERROR_DOWNLOAD_ERROR= 7;// 下载错误
        
        public static final int ERROR_OPUS_DELETED = 8;// 这首歌已经删除
        
        public static final int ERROR_SONGINFO_NULL = 9;// SongInfo为空
        
        public static final int ERROR_PLAY_URL_NULL = 10;// FLV地址为空
    };
}
