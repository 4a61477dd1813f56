/*
 * Watches DNS entries and, the first time a non-debug check sees an entry whose score is below -5,
 * loads fixed backup IPs for the ISP of the last CGI DNS access into CgiDnsManager. From then on
 * each check schedules DnsCacheResetTask on a sequential executor, at most once every ten minutes,
 * with lastCheckTime tracking the last run.
 */
package com.tencent.qqmusicplayerprocess.network.dns.strategy

import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusicplayerprocess.network.dns.CgiDnsManager
import com.tencent.qqmusicplayerprocess.network.dns.source.MusicCgiDns
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kt.IspIpTable
import xs.AppSdk
import com.lordaren.cyclone.Cyclone
import xs.Logger

/**
 * 备份IP策略
 */
class BackupIpStrategy {
    //enable开启后 检查当前网络是否是通的
    private fun checkNet() {
        val now = System.currentTimeMillis()
        // lastCheckTime starts at -1, so the first check after enabling always schedules a reset.
        if (now - lastCheckTime > CHECK_INTERVAL) {   //大于检测间隔
            lastCheckTime = now
            AppSdk.executors.sequence().execute(DnsCacheResetTask)
        }
    }

    /**
     * 检测IP信息是否异常，异常时启动备份IP的策略
     */
    fun check(ipInfo: DomainInfo?) {
        if (Cyclone.environment?.isDebug == true) {
            return
        }

        if (enable.get()) {
            checkNet()  //启动了就检测NET
        } else {
            // compareAndSet lets only one caller load the backups when several see an error at the
            // same time.
            ipInfo?.takeIf { isErrorInfo(it) && enable.compareAndSet(false, true) }?.let {
                addBackupIp()
            }
        }
    }

    /**
     * 用来加载备份的IP列表
     */
    private fun addBackupIp() {
        Logger.instance.info(TAG, "[check] start backup logic")
        val lastAccessExpress = MusicCgiDns.lastAccessInfo()
        for ((domain, backups) in IspIpTable.ipsFor(lastAccessExpress?.isp ?: 0)) {  //根据运营商进行加载
            val port = backups.first
            for (ip in backups.second) {
                // The port is kept in score, so port 80 gives score 80, which isErrorInfo does not
                // count as an error.
                val info = DomainInfo(ip).setSource("backup").also { it.score = port }
                CgiDnsManager.setIp(domain, info)
            }
        }
    }

    private val enable = AtomicBoolean(false)   //默认false

    private var lastCheckTime = -1L

    companion object {
        private const val TAG = "BackupIpStrategy"

        private const val ERROR_IP_SCORE = -5

        // 重置间隔-10分钟
        private val CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(10)

        fun isErrorInfo(ipInfo: DomainInfo) = ipInfo.score < ERROR_IP_SCORE
    }
}
