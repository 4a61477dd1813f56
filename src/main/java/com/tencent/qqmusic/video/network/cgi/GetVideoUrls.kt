/*
 * Picks the play URL entry that best fits a wanted file type, and parses URL replies.
 * searchForBestFileType turns the wanted type into an int and drops entries whose code is not 0.
 * It then scans the rest: an exact fileType match wins, then the closest type below the target,
 * then the closest type above it, and otherwise null. CalcEntry holders track each candidate's
 * index and fileType, with -1 meaning none yet. The parse overloads turn a JSON object, or the
 * GetMvUrls module of gosrf.Stream.MvUrlProxy, into a map of items.
 */
package com.tencent.qqmusic.video.network.cgi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.util.GsonUtil
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrlsItemGson
import com.tencent.qqmusiccar.v2.data.mv.GetVideoUrlsItemGson.VideoUrlEntity
import com.tencent.qqmusiccommon.network.response.ModuleResp
import logging.Logger

object GetVideoUrls {

    const val TAG = "GetVideoUrls"

    const val FORMAT_H264 = 264
    const val FORMAT_H265 = 265

    const val VIDEO_FORMAT_MP4 = 0
    const val VIDEO_FORMAT_HLS = 1

    const val VIDEO_TYPE_MV = 0
    const val VIDEO_TYPE_SHORT_VIDEO = 1

    const val REQUEST_TYPE_ONLY_PLAY = 10001
    const val REQUEST_TYPE_ONLY_DOWNLOAD = 10002
    const val REQUEST_TYPE_NORMAL = 10003

    private fun checkCodeValid(code: Int) = code == 0;

    /**
     * Holds the list index and fileType of one candidate. A -1 in either field means none has been
     * recorded, which is the case checkValid tests.
     */
    private class CalcEntry{
        var index = -1
        var fileType = -1
    }

    /**
     * A null or unparsable string gives 0, which then serves as the target. For example, "abc"
     * logs the parse exception and returns 0.
     */
    private fun transFileType(targetFileType:String?):Int{
        if (targetFileType == null) return 0
        try{
            return Integer.parseInt(targetFileType)
        }catch (throwable: Throwable){
            Logger.e(TAG, "[transFileType] throwable:", throwable)
        }
        return 0
    }

    private fun updateHit(hit:CalcEntry, index:Int, fileType:Int){
        hit.index = index
        hit.fileType = fileType
    }

    /**
     * Keeps the smallest fileType above the target, which is the closest match from above. The
     * first one seen is always taken because the entry starts out invalid. Example: target 5 with
     * types 9 and then 7 leaves 7.
     */
    private fun updateMax(max: CalcEntry, index: Int, fileType: Int){
        if(!checkValid(max) || fileType < max.fileType){
            max.index = index
            max.fileType = fileType
        }
    }

    /**
     * Keeps the largest fileType below the target, which is the closest match from below. Starting
     * from -1, the first non-negative type seen is taken. Example: target 5 with types 2 and then
     * 4 leaves 4.
     */
    private fun updateMin(min: CalcEntry, index: Int, fileType: Int){
        if(fileType > min.fileType){
            min.index = index
            min.fileType = fileType
        }
    }

    private fun checkValid(calcEntry: CalcEntry) = calcEntry.fileType != -1 && calcEntry.index != -1

    /**
     * Example: target 5 over types [2, 9, 4, 7] finds no hit, 4 as the best below and 7 as the
     * best above, so it returns the entry with 4. An exact 5 anywhere would win.
     */
    private fun searchTargetFileType(filterList: ArrayList<VideoUrlEntity?>, targetFileType:Int):VideoUrlEntity?{
        Logger.i(TAG, "[searchTargetFileType] filterList.size:${filterList.size} , targetFileType:$targetFileType")
        val maxCalcEntry = CalcEntry()
        val minCalcEntry = CalcEntry()
        val hitCalcEntry = CalcEntry()

        // stops at the first exact match
        run loop@{
            // return@loop leaves only the run block, not the function, so the choice below still
            // runs after a hit.
            filterList.forEachIndexed { index, it ->
                val curTemp = it!!.fileType
                when{
                    curTemp < targetFileType -> {
                        updateMin(minCalcEntry, index, curTemp)
                    }
                    curTemp > targetFileType -> {
                        updateMax(maxCalcEntry, index, curTemp)
                    }
                    else -> {
                        updateHit(hitCalcEntry, index, curTemp)
                        return@loop
                    }
                }
            }
        }

        return if(checkValid(hitCalcEntry)){
            filterList[hitCalcEntry.index]
        }else if(checkValid(minCalcEntry)){
            filterList[minCalcEntry.index]
        }else if(checkValid(maxCalcEntry)){
            filterList[maxCalcEntry.index]
        }else{
            null
        }
    }

    /**
     * Keeps the code-0 entries in their original order, so the indexes used by
     * searchTargetFileType refer to this filtered list. A null entry makes the !! throw.
     */
    private fun filterInvalid(urlList: List<VideoUrlEntity?>):ArrayList<VideoUrlEntity?>{
        val arrayList = ArrayList<VideoUrlEntity?>()
        urlList.forEach {
            if(!checkCodeValid(it!!.code)){
                Logger.i(TAG, "[filterInvalid] code:${it.code}")
            }else{
                arrayList.add(it)
            }
        }
        return arrayList
    }

    /**
     * Example: "5" over entries with codes [0, 1, 0] and types [2, 5, 7] drops the 5 entry, whose
     * code is 1. The closest type below 5 is 2, so the entry with 2 is returned.
     */
    fun searchForBestFileType(urlList: List<VideoUrlEntity?>, targetFileType:String?):VideoUrlEntity?{
        Logger.i(TAG, "[searchForBestFileType] urlList.size:${urlList.size} , targetFileType:$targetFileType")
        val target = transFileType(targetFileType)
        val filterList = filterInvalid(urlList)
        return searchTargetFileType(filterList, target)
    }

    fun parsePlayUrlList():ArrayList<String>?{
        return null
    }

    /**
     * Goes through GsonUtil rather than Gson, and resp must already be the data object holding the
     * map.
     */
    fun parse(resp: JsonObject): HashMap<String, GetVideoUrlsItemGson?>? {
        return GsonUtil.fromJson(
            resp,
            object : TypeToken<HashMap<String, GetVideoUrlsItemGson?>?>() {}.type
        )
    }

    fun parse(resp: ModuleResp):HashMap<String, GetVideoUrlsItemGson?>?{
        //gosrf.Stream.MvUrlProxy
        val moduleItem = resp.get("gosrf.Stream.MvUrlProxy", "GetMvUrls")
        // Any case other than code 0 with non-null data returns null, the same as the batch info
        // parser.
        return if(moduleItem?.code == 0 && moduleItem?.data != null){
            Logger.i(TAG, "[parse] resp.data:${moduleItem.data}")
            Gson().fromJson<HashMap<String, GetVideoUrlsItemGson?>>(
                moduleItem.data,
                object : TypeToken<HashMap<String, GetVideoUrlsItemGson?>?>() {}.type
            )
        }else{
            Logger.d(TAG, "[parse] resp not success")
            null
        }
    }
}
