/*
 * Keeps the pay-alert configuration in memory: responses are parsed from JSON bytes or fetched
 * from the server with the last known hash, then flattened into two lookup maps. A successful
 * response goes through applyConfig, which refreshes the maps via updateConfig and reports whether
 * the content is new (first load or changed hash). Failure from the server sets hasError, which
 * isConfigFailed reports. The two public getters then trigger retryRequest(0) before returning the
 * maps. The hash, the maps and the error flag are shared mutable state across these calls.
 */
package com.tencent.qqmusiccar.v2.utils.block.dao

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonHelper
import com.tencent.qqmusiccar.v2.config.ConfigCacheHelper
import com.tencent.qqmusiccar.v2.data.block.impl.BlockRepository
import com.tencent.qqmusiccar.v2.model.block.alert.GetPayAlertRsp
import com.tencent.qqmusiccar.v2.model.block.alert.SPayAlertItem
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper

/**
 * Filled by updateConfig from GetPayAlertRsp and read through getAlertItems and getVipUrls; the
 * base class supplies requesting, retryRequest, logTag and the two-argument updateConfig.
 */
class BlockAlertDao: AbsBlockConfigDao<GetPayAlertRsp>() {


    init {
        logTag = "Config#BlockAlertDao"
    }

    /**
     * Set only when a code-100 response is null or unsuccessful, and cleared at the start of each
     * fetchConfig, so one good fetch clears an earlier failure.
     */
    private var hasError = false
    private val blockRepository by lazy {
        BlockRepository()
    }
    /**
     * An empty value means no successful response has been applied yet; applyConfig treats that as
     * the first load.
     */
    private var hash: String = ""
    /**
     * Keyed "itemId_scene", for example "7_10"; entries are added or overwritten but never
     * removed, so keys from an earlier config stay until a later one replaces them.
     */
    internal val alertItems = HashMap<String, BlockAlertHelper.AlertItem>()
    /**
     * Maps each sVipURL name to its URL; a repeated name keeps the last one seen.
     */
    internal val vipUrls = HashMap<String, String>()

    /**
     * 解析服务器返回的数据
     */
    override fun applyConfig(
        rsp: GetPayAlertRsp?,
        code: Int,
    ): Boolean {
        // Code 100 is what fetchConfig passes, so only that path marks a null or failed response
        // as an error; with any other code such a response just yields false without touching
        // hasError.
        if (code == 100) {
            if (rsp == null || !rsp.isSuccess()){
                MLog.i(logTag, "[parseConfig] server config err: $rsp")
                hasError = true
                return false
            }
        }

        // Stays false for a null or unsuccessful response on a non-100 code.
        var shouldUpdate = false

        if (rsp != null && rsp.isSuccess()){
            // Taken before updateConfig, because updateConfig overwrites hash and the comparison
            // below needs the previous value.
            val lastHash = hash
            MLog.i(logTag, "fetchAlertConfig success, mode: ${rsp.mode}, hash: ${rsp.hash}, lasthash: $lastHash")
            updateConfig(rsp)

            // 第一次拉取 或者 hash发生改变的时候
            val isFirst = lastHash.isEmpty()
            // The hash only counts as changed when mode is not "nochange"; a "nochange" response
            // yields false here unless this is the first load.
            val isHashChanged = rsp.mode != "nochange" && lastHash != rsp.hash
            // Example: lastHash "" makes isFirst true whatever the mode; lastHash "a" with hash
            // "b" and mode "full" gives true; the same pair with mode "nochange" gives false.
            shouldUpdate = isFirst || isHashChanged
        }
        return shouldUpdate
    }

    /**
     * The cache file name comes from ConfigCacheHelper under the "AlertConfig" key.
     */
    override fun getConfigFileName(): String {
        return ConfigCacheHelper.getCacheFileName("AlertConfig")
    }

    /**
     * Suspends while the repository request runs; hasError is reset first so a stale failure does
     * not outlive this attempt.
     */
    override suspend fun fetchConfig() {
        MLog.i(logTag, "loadConfigFromServer.")
        hasError = false

        // Sends the last stored hash, which is empty before the first successful load.
        val repo = blockRepository.fetchAlertConfig(hash)
        // On a null or failed response the requesting flag is cleared here, so later retryRequest
        // calls are not blocked by this attempt.
        if (repo == null || !repo.isSuccess()) {
            requesting.set(false)
        }
        // The response is passed on even when null or failed, with code 100, the value applyConfig
        // checks to record a server error.
        updateConfig(repo, 100)

    }

    /**
     * Failed when the base class says so or when the last server response was rejected in
     * applyConfig.
     */
    override fun isConfigFailed(): Boolean {
        return super.isConfigFailed() || hasError
    }

    /**
     * Turns cached bytes into a response through GsonHelper.safeFromJsonBytes.
     */
    override fun parseConfig(bytes: ByteArray?): GetPayAlertRsp? {
        return GsonHelper.safeFromJsonBytes(bytes, GetPayAlertRsp::class.java)
    }

    /**
     * Only called with a successful response; it merges into the existing maps instead of
     * rebuilding them.
     */
    private fun updateConfig(rsp: GetPayAlertRsp) {
        // 保存新的hash
        hash = rsp.hash

        // 按 "id_场景编号" 为 key 保存各场景对应的弹窗
        rsp.base_alerts?.values?.let { stlist ->
                for (item in stlist) {
                    // 收藏
                    if ((item?.fav?:0) > 0 && rsp.alert_windows.containsKey(item.fav)) {
                        // An id that is null, zero or negative, or that has no entry in
                        // alert_windows, adds nothing; a null item reads as 0 through the safe
                        // calls and is skipped. Example: item id 7 with fav 3 and alert_windows
                        // holding 3 stores that window under "7_10".
                        alertItems["${item.id}_10"] = toAlertItem(rsp.alert_windows[item.fav]!!)
                    }
                    // 分享
                    if ((item?.share?:0) > 0 && rsp.alert_windows.containsKey(item.share)) {
                        alertItems["${item.id}_11"] = toAlertItem(rsp.alert_windows[item.share]!!)
                    }
                    // The remaining scene ids follow the same pattern, with each field mapped to
                    // its own fixed number; they are not in numeric order, so check both the field
                    // and its number when adding a scene.
                    if ((item?.mobile_download?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_download)) {
                        alertItems["${item.id}_2"] = toAlertItem(rsp.alert_windows[item.mobile_download]!!)
                    }
                    if ((item?.mobile_download_hq?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_download_hq)) {
                        alertItems["${item.id}_5"] = toAlertItem(rsp.alert_windows[item.mobile_download_hq]!!)
                    }
                    if ((item?.mobile_download_sq?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_download_sq)) {
                        alertItems["${item.id}_6"] = toAlertItem(rsp.alert_windows[item.mobile_download_sq]!!)
                    }
                    if ((item?.mobile_pay_cache?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_pay_cache)) {
                        alertItems["${item.id}_12"] = toAlertItem(rsp.alert_windows[item.mobile_pay_cache]!!)
                    }
                    if ((item?.mobile_play_unaudition?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_play_unaudition)) {
                        alertItems["${item.id}_1"] = toAlertItem(rsp.alert_windows[item.mobile_play_unaudition]!!)
                    }
                    if ((item?.mobile_play_unaudition_hq?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_play_unaudition_hq)) {
                        alertItems["${item.id}_8"] = toAlertItem(rsp.alert_windows[item.mobile_play_unaudition_hq]!!)
                    }
                    if ((item?.mobile_play_unaudition_sq?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_play_unaudition_sq)) {
                        alertItems["${item.id}_9"] = toAlertItem(rsp.alert_windows[item.mobile_play_unaudition_sq]!!)
                    }
                    if ((item?.cell_ringtone?:0) > 0 && rsp.alert_windows.containsKey(item.cell_ringtone)) {
                        alertItems["${item.id}_13"] = toAlertItem(rsp.alert_windows[item.cell_ringtone]!!)
                    }
                    if ((item?.cell_p?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p)) {
                        alertItems["${item.id}_0"] = toAlertItem(rsp.alert_windows[item.cell_p]!!)
                    }
                    if ((item?.cell_minibar?:0) > 0 && rsp.alert_windows.containsKey(item.cell_minibar)) {
                        alertItems["${item.id}_14"] = toAlertItem(rsp.alert_windows[item.cell_minibar]!!)
                    }
                    if ((item?.cell_skip?:0) > 0 && rsp.alert_windows.containsKey(item.cell_skip)) {
                        alertItems["${item.id}_15"] = toAlertItem(rsp.alert_windows[item.cell_skip]!!)
                    }
                    if ((item?.cell_p_minibarsz?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_minibarsz)) {
                        alertItems["${item.id}_16"] = toAlertItem(rsp.alert_windows[item.cell_p_minibarsz]!!)
                    }
                    if ((item?.mobile_download_hires?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_download_hires)) {
                        alertItems["${item.id}_7"] = toAlertItem(rsp.alert_windows[item.mobile_download_hires]!!)
                    }
                    if ((item?.mobile_play_unaudition_hires?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_play_unaudition_hires)) {
                        alertItems["${item.id}_17"] = toAlertItem(rsp.alert_windows[item.mobile_play_unaudition_hires]!!)
                    }
                    if ((item?.mobile_play_playpage?:0) > 0 && rsp.alert_windows.containsKey(item.mobile_play_playpage)) {
                        alertItems["${item.id}_19"] = toAlertItem(rsp.alert_windows[item.mobile_play_playpage]!!)
                    }
                    if ((item?.cell_p_singerradio_skip?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_singerradio_skip)) {
                        alertItems["${item.id}_20"] = toAlertItem(rsp.alert_windows[item.cell_p_singerradio_skip]!!)
                    }
                    if ((item?.cell_p_singerradio_progressbar?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_singerradio_progressbar)) {
                        alertItems["${item.id}_21"] = toAlertItem(rsp.alert_windows[item.cell_p_singerradio_progressbar]!!)
                    }
                    if ((item?.cell_d_360AR?:0) > 0 && rsp.alert_windows.containsKey(item.cell_d_360AR)) {
                        alertItems["${item.id}_22"] = toAlertItem(rsp.alert_windows[item.cell_d_360AR]!!)
                    }
                    if ((item?.cell_p_u_360AR?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_u_360AR)) {
                        alertItems["${item.id}_23"] = toAlertItem(rsp.alert_windows[item.cell_p_u_360AR]!!)
                    }
                    if ((item?.cell_p_myfavourite?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_myfavourite)) {
                        alertItems["${item.id}_24"] = toAlertItem(rsp.alert_windows[item.cell_p_myfavourite]!!)
                    }
                    if ((item?.cell_d_dolby?:0) > 0 && rsp.alert_windows.containsKey(item.cell_d_dolby)) {
                        alertItems["${item.id}_25"] = toAlertItem(rsp.alert_windows[item.cell_d_dolby]!!)
                    }
                    if ((item?.cell_p_u_dolby?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_u_dolby)) {
                        alertItems["${item.id}_26"] = toAlertItem(rsp.alert_windows[item.cell_p_u_dolby]!!)
                    }
                    if ((item?.cell_d_flac_51?:0) > 0 && rsp.alert_windows.containsKey(item.cell_d_flac_51)) {
                        alertItems["${item.id}_27"] = toAlertItem(rsp.alert_windows[item.cell_d_flac_51]!!)
                    }
                    if ((item?.cell_p_u_flac_51?:0) > 0 && rsp.alert_windows.containsKey(item.cell_p_u_flac_51)) {
                        alertItems["${item.id}_28"] = toAlertItem(rsp.alert_windows[item.cell_p_u_flac_51]!!)
                    }
                }
            }

        // A missing sVipURL list leaves vipUrls unchanged.
        rsp.sVipURL?.let { lists ->
                for (item in lists) {
                    vipUrls[item.name] = item.vipURL
                }
            }

        MLog.i(logTag, "alert config updated sVipURL Size = ${rsp.sVipURL?.size} trans ${vipUrls.size} alertConfig Size = ${alertItems.size}")
    }

    /**
     * Copies fields one to one; btn and btn2 are read without null checks, so both must be present
     * in every alert window that is used.
     */
    private fun toAlertItem(item: SPayAlertItem): BlockAlertHelper.AlertItem {
        return BlockAlertHelper.AlertItem(
            type = item.type,
            showId = item.show_id,
            aid = item.aid,
            pic = item.pic,
            desc = item.desc,
            btnId = item.btn.id,
            btnUrl = item.btn.url,
            btnName = item.btn.name,
            btn2Id = item.btn2.id,
            btn2Url = item.btn2.url,
            btn2Name = item.btn2.name
        )
    }


    /**
     * Starts a retry when the config is failed but does not wait for it, so the caller gets the
     * current map, possibly empty; it is the live HashMap, so later updates show through it.
     */
    fun getAlertItems(): Map<String, BlockAlertHelper.AlertItem> {
        if (isConfigFailed()) {
            retryRequest(0)
        }
        return alertItems
    }

    /**
     * Same retry-then-return behaviour as getAlertItems, returning the live vipUrls map.
     */
    fun getVipUrls(): Map<String, String> {
        if (isConfigFailed()) {
            retryRequest(0)
        }
        return vipUrls
    }
}
