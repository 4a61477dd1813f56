/*
 * Sync task that runs in every process ("ALL_PROCESS") and does the lightweight bootstrap. It
 * first configures the player library through PlayerInit. Next it hands the task's context to a
 * series of static holders for network, program state, files, preferences, UI config, session and
 * statistics, so they can work without a context argument later. Last it initialises the
 * third-party manager and the ThreeTen date-time library.
 */
package com.tencent.qqmusiccar.startup.task

import android.content.Context
import android.util.Log
import com.jakewharton.threetenabp.AndroidThreeTen
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.config.PlayerConfig
import com.tencent.qqmusic.config.PlayerInit
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.qplayer.core.storage.PlaybackStorageProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.session.Session
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusiccommon.SimpleSp
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.ProgramState
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.storage.MainUtil4File
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences
import com.lordaren.statistic.internal.util.ContextUtil

class LiteInitTask : BaseSyncTask(
    tag = "LiteInitTask",
    process = "ALL_PROCESS",
) {

    override fun run() {
        initLite()
    }

    private fun initLite() {
        Log.i(TAG, "initLite start 6090004")
        // The player config has its own version code, 6070304, which is separate from the 6090004
        // set on QQMusicConfig and shown in the start log.
        PlayerInit.init(
            PlayerConfig.Builder()
                .setPackageName("com.tencent.qqmusicpad")
                .setCt(3)
                .setVersionCode(6070304)
                .setStorageProvider(PlaybackStorageProvider)
                .setAppName("QQMusicPad")
                .build(),
        )
        // The context is read once from the base task and reused for every init call that follows.
        val context: Context = this.context
        QQMusicConfig.setVersionCode(6090004)
        ApnManager.init(context)
        ProgramState.init(context)
        Util4File.init(context)
        MainUtil4File.setContext(context)
        SimpleSp.init(context)
        ConfigPreferences.init(context)
        TvPreferences.setAppContext(context)
        MusicPreferences.init(context)
        QQMusicUIConfig.initContext(context)
        QQPlayerPreferences.resetContext(context)
        Session.setAppContext(context)
        ContextUtil.setContext(context)
        Global.setAppContext(context)
        // The third-party manager gets the MusicApplication instance itself, not the task context
        // used by the calls above.
        ThirdManagerProxy.manager.init(MusicApplication.getApp())
        Log.i(TAG, "initLite end ")
        // AndroidThreeTen.init loads the time-zone data that the ThreeTen backport needs before
        // zone-aware date-time classes are used. It runs after the "initLite end" log, so its cost
        // falls outside the logged start-to-end span.
        AndroidThreeTen.init(MusicApplication.getContext())
    }

    companion object {
        private const val TAG = "LiteInitTask"
    }
}
