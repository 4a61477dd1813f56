/*
 * Turns a GetMvUrls module response into one playable video URL entry. parseVideoUrlMap checks the
 * response and parses its JSON into a vid-keyed map, getVideoUrlsItemByVid picks one vid's item
 * from it, and getVideoUrlEntity searches that item's mp4 and hls lists through findBestUrlEntity.
 * Every failure surfaces as a VideoPramsException carrying an error code and a sub error code, and
 * mapErrorCode rewrites some raw entry codes on the way.
 */
package com.tencent.qqmusiccar.mv.data;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.flow.CollectionUtil;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccar.mv.config.VideoPlayP2pConfigManager;
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrls;
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrlsItemGson;
import com.tencent.qqmusiccar.v2.data.mv.VideoPramsException;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoCgiParse {
    private final static String TAG = "VideoCgiParse";

    /**
     * Rewrites a raw entry code into a value tagged by play type: with the flag set 10001 becomes
     * 410001, without it 10001 becomes 510001 and 1000 becomes 501000; any unlisted code, such as
     * 5, is returned unchanged.
     */
    private static int mapErrorCode(boolean videoPlayTypeIsMp4, int originCode) {

        if (videoPlayTypeIsMp4) {
            if (originCode == 10001) return 410001;
            if (originCode == 10002) return 410002;
        } else {
            if (originCode == 10001) return 510001;
            if (originCode == 10002) return 510002;
            if (originCode == 1000)  return 501000;
            if (originCode == 2000)  return 502000;
        }
        return originCode;
    }

    /**
     *  通过vid查找一个GetVideoUrlsItemGson
     */
    public static GetVideoUrlsItemGson getVideoUrlsItemByVid(String vid, ModuleResp mModuleResp) throws VideoPramsException {
        MLog.i(TAG, "[getMvUrlsAndThrows]: vid="  +  vid);
        if (TextUtils.isEmpty(vid)) {
            MLog.e(TAG,  "[getMvUrlsAndThrows] vid is null");
            String msg = "[getMvUrlsAndThrows] vid is null";
            throw new VideoPramsException(900 , 10009, msg);
        }

        // The map is parsed from the response again on every call, so its exceptions (code 7 with
        // sub code 51 or the server's retCode) reach the caller unchanged.
        LinkedTreeMap<String, GetVideoUrlsItemGson> vidToVideoInfoMap = parseVideoUrlMap(mModuleResp);
        // A map that parsed but lacks this vid, or maps it to null, is reported as 7/52, apart
        // from the 51 used for a bad response.
        if (vidToVideoInfoMap == null || vidToVideoInfoMap.get(vid) == null) {
            MLog.e(TAG, "[getMvUrlsAndThrows]  videoInfoBatchItemMap == null");
            String msg = "[getMvUrlsAndThrows] videoInfoBatchItemMap == null";
            throw new VideoPramsException(7 , 52, msg);
        }

        return vidToVideoInfoMap.get(vid);
    }


    public static GetVideoUrlsItemGson.VideoUrlEntity getVideoUrlEntity(GetVideoUrlsItemGson item, String vid, MvInfo mvInfo) throws VideoPramsException {
        boolean isMp4 = false;

        // Video types 1 and 2, or a video allowed to use P2P, try the mp4 list first; every other
        // video tries hls first and mp4 second.
        if (mvInfo.getVideoType() == 1 || mvInfo.getVideoType() == 2 || VideoPlayP2pConfigManager.INSTANCE.canUseP2p(mvInfo)) {
            isMp4 = true;
        }

        ArrayList<GetVideoUrlsItemGson.VideoUrlEntity> firstPlayUrlList =
                isMp4 ? item.mp4 : item.hls;
        ArrayList<GetVideoUrlsItemGson.VideoUrlEntity> secondPlayUrlLIst =
                isMp4 ? item.hls : item.mp4;

        GetVideoUrlsItemGson.VideoUrlEntity firstUrlEntity = null;
        GetVideoUrlsItemGson.VideoUrlEntity secondUrlEntity = null;

        int firstSubErrorCode = 0;
        int firstErrorCode = 0;
        MLog.i(TAG, "isMp4 first:" + isMp4);
        // findBestUrlEntity either returns an entry or throws, so a failure here only records its
        // codes and the search goes on to the second list.
        try {
            firstUrlEntity = findBestUrlEntity(firstPlayUrlList, vid);
        } catch (VideoPramsException e) {
            MLog.i(TAG, String.format(Locale.getDefault(), "[getVideoUrlEntityByHlsAndMp4] FirstUrlEntity: (%s:%s) %s",
                    e.errorCode,
                    e.subErrorCode,
                    e.getMessage()));
            firstErrorCode   = e.errorCode;
            firstSubErrorCode = e.subErrorCode;
        }

        //第一个列表拿到UrlEntity以后,直接返回
        if (firstUrlEntity != null) {
            MLog.w(TAG, "[getVideoUrlEntityByHlsAndMp4]:firstUrlEntity success find hls");
            return firstUrlEntity;
        }


        MLog.i(TAG, "[getVideoUrlEntityByHlsAndMp4]: hlsUrlEntity is null,try to find mp4");
        //第一个列表获取不到UrlEntity,尝试第二个列表
        try {
            secondUrlEntity =  findBestUrlEntity(secondPlayUrlLIst, vid);
        } catch (VideoPramsException e) {
            // The rethrown exception takes its message from the second list but its codes from the
            // first, e.g. first 7/510002 and second 7/10021 give 7/510002.
            MLog.e(TAG, String.format(Locale.getDefault(), "[getVideoUrlEntityByHlsAndMp4] secondUrlEntity: (%s:%s) %s",
                    e.errorCode,
                    e.subErrorCode,
                    e.getMessage()));
            // When the second list fails too, the first list's codes are reported to the caller.
            throw new VideoPramsException(firstErrorCode, firstSubErrorCode, e.getMessage());
        }

        //第二个列表也拿不到的时候只能抛异常 沿用第一个列表的错误码
        if (secondUrlEntity == null) {
            MLog.i(TAG, "[getVideoUrlEntityByHlsAndMp4]: hsecondUrlEntity == null");
            String msg = "[fillUrlToMvInfo]: hsecondUrlEntity == null";
            throw new VideoPramsException(firstErrorCode, firstSubErrorCode, msg);
        }
        MLog.w(TAG, "[getVideoUrlEntityByHlsAndMp4]:secondUrlEntity success find mp4");

        return secondUrlEntity;
    }

    public static LinkedTreeMap<String, GetVideoUrlsItemGson> parseVideoUrlMap(ModuleResp mModuleResp) throws VideoPramsException {
        // A missing item and a null JSON body both give 7/51, while a nonzero retCode becomes the
        // sub code, e.g. retCode 104 gives 7/104.
        ModuleResp.ModuleItemResp videoInfoResp = mModuleResp.getItem("music.stream.MvUrlProxy", "GetMvUrls");
            if (videoInfoResp == null) {
            MLog.e(TAG, "[getMvUrlsAndThrows] videoInfoResp == null");
            String msg = "[getMvUrlsAndThrows] Data error：videoInfoResp == null" ;
            throw new VideoPramsException(7 , 51, msg);
        }

        if (videoInfoResp.retCode != 0) {
                MLog.e(TAG, "[getMvUrlsAndThrows] vidToVideoInfoMap error,code=" + videoInfoResp.retCode);
                String msg = "sever error：" + videoInfoResp.retCode;
                throw new VideoPramsException(7 , videoInfoResp.retCode, msg);
        }

        if (videoInfoResp.retCode == 0 && videoInfoResp.jsonData == null) {
                String msg = "[getMvUrlsAndThrows] videoInfoResp.retCode == 0 && videoInfoResp.jsonData == null" ;
                throw new VideoPramsException(7 , 51, msg);
        }

        MLog.i(TAG, "[getMvUrlsAndThrows]  resp.data:" + videoInfoResp.jsonData);

        LinkedTreeMap<String, GetVideoUrlsItemGson> vidToVideoInfoMap;
        try {
            // Any exception raised while turning the JSON into the vid-keyed map is logged and
            // replaced by 7/51, the same code as a missing body.
            vidToVideoInfoMap = GsonHelper.parseElementType(videoInfoResp.jsonData,
                    new TypeToken<Map<String, GetVideoUrlsItemGson>>() {
                    }.getType());
        } catch (Exception e) {
            MLog.e(TAG, e);
            String msg = "[getMvUrlsAndThrows] gson parse error" ;
            throw new VideoPramsException(7 , 51, msg);
        }
        return vidToVideoInfoMap;
    }

    /**
     *  找到最合适/最好视频地址
     */
    public static GetVideoUrlsItemGson.VideoUrlEntity findBestUrlEntity(List<GetVideoUrlsItemGson.VideoUrlEntity> urlEntityList, String vid) throws VideoPramsException {
        // An empty list fails at once with 7/10021, the same sub code used below when no entry
        // supplies a code.
        int liveVideoUrlsGsonSize = CollectionUtil.size(urlEntityList);
        if (liveVideoUrlsGsonSize == 0) {
            String msg = "[searchForBestFileType] List<GetVideoUrlsItemGson.VideoUrlEntity> is null";
            throw new VideoPramsException(7 , 10021, msg);
        }

        MLog.i(TAG, "[searchForBestFileType] urlList.size:" + urlEntityList.size() + ", targetFileType:" + vid);

        GetVideoUrls getVideoUrls = GetVideoUrls.INSTANCE;
        // The vid string is passed to qualityToFileType to get the file type to match; only
        // entries kept by filterValid can be returned.
        int targetFileType = getVideoUrls.qualityToFileType(vid);

        GetVideoUrlsItemGson.VideoUrlEntity exactlyUrlEntity = getVideoUrls.findByFileType(getVideoUrls.filterValid(urlEntityList), targetFileType);
        // With no valid exact match the method always throws; the loops below only choose whose
        // code becomes the sub code.
        if (exactlyUrlEntity == null) {
            GetVideoUrlsItemGson.VideoUrlEntity copyrightUrlEntity = null;
            // An entry with code 1000 anywhere in the unfiltered list wins over a file type match,
            // e.g. [target type with code 10002, other with code 1000] reports 501000, not 510002.
            for (int i = 0; i < urlEntityList.size(); ++i) {
                GetVideoUrlsItemGson.VideoUrlEntity tmpUrlEntity = urlEntityList.get(i);
                if (tmpUrlEntity.code == 1000) {
                    copyrightUrlEntity = tmpUrlEntity;
                    break;// 命中code为1000的直接退出
                }

            }

            if (copyrightUrlEntity == null) {
                // Otherwise the first entry of the target file type supplies the code, e.g. its
                // code 10001 is reported as 510001.
                for (int i = 0; i < urlEntityList.size(); ++i) {
                    GetVideoUrlsItemGson.VideoUrlEntity tmpUrlEntity = urlEntityList.get(i);
                    // 找到了目标类型的视频，则只需将其code转换一下，即可
                    if (tmpUrlEntity.fileType == targetFileType) {
                        copyrightUrlEntity = tmpUrlEntity;
                        break;
                    }
                }
            }
            int subErrorCode = 10021;
            if (copyrightUrlEntity != null) {
                // The flag is passed as false whichever list is being searched; with no chosen
                // entry the sub code stays 10021.
                subErrorCode = mapErrorCode(false, copyrightUrlEntity.code);
            }
            throw new VideoPramsException(7, subErrorCode, "[searchForBestFileType] VideoUrlEntity is error,code=" + subErrorCode);
        }
        return exactlyUrlEntity;
    }
}
