package com.tencent.qqmusic.component

import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.business.userdata.localsong.LocalPinYinCache
import com.tencent.qqmusic.componentframework.ComponentXdb
import com.tencent.qqmusic.componentframework.DatabaseDependence
import com.tencent.qqmusic.componentframework.DependenceInterface
import com.tencent.qqmusic.componentframework.NameConverter
import com.tencent.qqmusic.componentframework.ProviderDependence
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase

/**
 * The car app's side of the component framework: the app's database and pinyin conversion for
 * the song and folder components, and the environment, user and device values the statistics
 * and request parameters read. Set on the connect managers by the application at start.
 */
object DependenceImpl : DependenceInterface {

    /** Debug and test switches of the build. */
    class Env {
        fun isDebug(): Boolean = MLog.isDebug()
        fun isTestEnv(): Boolean = QQMusicConfig.isTestEnvironment()
    }

    /** The signed-in user; null uin when nobody is signed in. */
    class User {
        fun getUin(): String? = UserHelper.uin

        fun isLoggedIn(): Boolean = UserHelper.isLoggedIn
    }

    /** Device and app identity sent with reports and requests. */
    class IdentityProvider {
        fun getQimei36(): String = DeviceInfoManager.q36
        fun getTmeAppId(): String = QQMusicConfig.getAppId()
    }

    /** Values the statistics xml is built with. */
    class StatisticsProvider {
        fun getQimei36(): String = DeviceInfoManager.q36

        /** Written before each report item; the car app's items carry none. */
        fun getItemPrefix(): String = ""
    }

    class DeviceInfo {
        fun getScreenHeight(): Int = UtilContext.getApp().resources.displayMetrics.heightPixels
    }

    private val env = Env()
    private val user = User()
    private val identityProvider = IdentityProvider()
    private val statisticsProvider = StatisticsProvider()
    private val deviceInfo = DeviceInfo()

    private val database = ComponentXdb { MusicDatabase.getInstance() }

    private val databaseDependence = object : DatabaseDependence {
        override fun getXdb(): ComponentXdb = database
    }

    private val provider = object : ProviderDependence {
        override fun getDatabase(): ComponentXdb = database
        override fun toPinyin(text: String?): String = if (text.isNullOrEmpty()) "" else LocalPinYinCache.toPinyin(text) ?: ""
    }

    private val nameConverter = NameConverter { name -> provider.toPinyin(name) }

    @JvmStatic
    fun getInstance(): DependenceImpl = this

    @JvmStatic
    fun get(): DependenceImpl = this

    val qimei36: String
        get() = identityProvider.getQimei36()

    fun getEnv(): Env = env

    /** The environment under its older name. */
    fun getDependence(): Env = env

    fun getUser(): User = user

    fun getIdentityProvider(): IdentityProvider = identityProvider

    fun getStatisticsProvider(): StatisticsProvider = statisticsProvider

    fun getDeviceInfo(): DeviceInfo = deviceInfo

    fun getDatabaseDependence(): DatabaseDependence = databaseDependence

    override fun getProvider(): ProviderDependence = provider

    override fun getDbManager(): DatabaseDependence = databaseDependence

    override fun getNameConverter(): NameConverter = nameConverter
}
