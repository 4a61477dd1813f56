/*
 * Keeps the list of sound effect configs and applies the chosen effect through SoundEffectManager.
 * It also keeps the saved VIP effect (name, id, VIP flag) in the "vip_sound_effect" preferences.
 * Once UserHelper has finished init, every VIP status emission triggers a restore.
 * soundEffectDataUpdate refetches the list, waits up to 10 seconds for the first of those restores
 * and then restores again. A restore reads the saved VIP effect and checks it against the list,
 * runs a permission check, and then calls setSoundEffectType. The list flow and one shared
 * preferences editor link these paths, and writes lock on the editor. The companion keeps a single
 * instance in the MusicApplication store.
 */
package com.tencent.qqmusiccar.v2.viewmodel.soundeffect

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy
import com.tencent.qqmusic.qplayer.core.supersound.DefaultPermissionCheckApiImpl
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.soundhandler.SoundEffectManager
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.soundeffect.ISoundEffectRepository
import com.tencent.qqmusiccar.v2.data.soundeffect.impl.SoundEffectRepository
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 音效视图模型，管理音效列表的获取、状态和设置
 */
class SoundEffectViewModel(
    private val soundEffectRepository: ISoundEffectRepository
) : ViewModel(), SkinObserver {

    /**
     * Holds three keys for the saved VIP effect: name (default ""), id (default -1) and VIP flag
     * (default 0); readVipSoundEffect treats an empty name as "nothing saved".
     */
    private val preferences = SPBridgeProxy.getSharedPreferences("vip_sound_effect", Context.MODE_PRIVATE)
    /**
     * One editor is shared by setSoundEffectType's coroutine and readVipSoundEffect, so every
     * write block locks on it to keep the put/remove/commit steps of one write together.
     */
    private val preferencesEditor = preferences.edit()

    // 内部可变的状态流，持有音效列表
    private val _soundEffectListState = MutableStateFlow(listOf<SoundEffectItem>())
    // 只读的公共状态流，供UI观察
    val soundEffectListState: StateFlow<List<SoundEffectItem>> = _soundEffectListState.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _soundEffectListState.value
    )

    private val userViewModel: UserViewModel
    /**
     * Holds the VIP status collector so the init callback can cancel an earlier collector before
     * it starts a new one.
     */
    private var userChangeJob: Job? = null

    /**
     * Count of 1, released by the first VIP status emission; later countDown calls leave it at
     * zero, so only the first restore is waited for.
     */
    private var dataLoadedLatch = CountDownLatch(1)

    /**
     * Starts from the current day mode and is refreshed only by updateSkin.
     */
    private val _isDayModeLiveData: MutableLiveData<Boolean> = MutableLiveData(DayNightFragment.isDayMode())
    val isDayModeLiveData: LiveData<Boolean> = _isDayModeLiveData

    init {
        // Scoped to the MusicApplication store, so it lives as long as that store.
        userViewModel = ViewModelProvider(MusicApplication.getInstance(), UserViewModel.provideFactory()).get(UserViewModel::class.java)
        UserHelper.runAfterInitEnd {
            userChangeJob?.cancel()
            // restoreSoundEffect does not suspend, so collectLatest can't cut a restore short;
            // each emission runs one full restore.
            userChangeJob = viewModelScope.launch {
                userViewModel.vipStatusStateFlow.collectLatest { isVip ->
                    restoreSoundEffect()
                    dataLoadedLatch.countDown()
                }
            }
        }
        // Removed again in onCleared so the skin manager does not keep calling a cleared instance.
        SkinCompatManager.getInstance().addObserver(this)
    }

    override fun onCleared() {
        super.onCleared()
        SkinCompatManager.getInstance().removeObserver(this)
    }

    /**
     * 通过仓库获取最新的音效列表数据。
     */
    fun fetchSoundEffectDataConfig() {
        // Only replaces the list; unlike soundEffectDataUpdate it does not restore the effect
        // afterwards.
        viewModelScope.launch {
            // 通过仓库获取音效配置
            val soundEffectList = soundEffectRepository.fetchSoundEffectConfig()
            // 将获取到的新数据更新到内部状态流
            _soundEffectListState.update { soundEffectList }
        }
    }


    /**
     * 设置音效
     * 该方法会验证传入的音效项，如果有效但名称为空，则使用ViewModel中已有列表里的同ID音效，
     * 找不到时关闭音效；设置成功后在协程中保存会员音效信息。
     *
     * @param soundEffectItem 要应用的音效项
     * @param manual 是否为手动操作，用于持久化
     * @return 如果设置成功返回0，否则返回错误码
     */
    fun setSoundEffectType(soundEffectItem: SoundEffectItem, manual: Boolean = true): Int {
        val checkedItem = checkSoundEffectItem(soundEffectItem)
        val result = SoundEffectManager.getInstance().applySoundEffect(checkedItem)
        // A non-zero manager code is passed back as is, and neither the status nor the VIP keys
        // are saved.
        if(result != 0){
            MLog.e(TAG, "setSoundEffectType error sdkId = ${checkedItem.sdkId}, vipFlag = ${checkedItem.vipFlag}, name = ${checkedItem.name}")
            return result
        }
        // The effect status is written before this method returns, while the VIP keys are written
        // later in the coroutine.
        saveSoundEffectType(checkedItem)
        viewModelScope.launch {
            val effectId = checkedItem.sdkId
            val vipFlag = checkedItem.vipFlag
            val vipEffectName = checkedItem.name
            MLog.i(TAG, "setSoundEffectType effectId = $effectId, vipEffectName = $vipEffectName, manual: $manual")
            synchronized(preferencesEditor) {
            // A positive vipFlag saves all three keys. A non-VIP item clears them only when
            // manual, so the automatic fallbacks from restores (manual=false) keep the saved VIP
            // choice for later restores.
            if (vipFlag > 0) {
                preferencesEditor.putString("vip_sound_effect_name", vipEffectName)
                preferencesEditor.putInt("vip_sound_effect_id", effectId)
                preferencesEditor.putInt("vip_sound_effect_vip", vipFlag)
                preferencesEditor.commit()
            } else if (manual) {
                preferencesEditor.remove("vip_sound_effect_name")
                preferencesEditor.remove("vip_sound_effect_id")
                preferencesEditor.remove("vip_sound_effect_vip")
                preferencesEditor.commit()
            }
            }
        }
        return 0
    }

    private fun checkSoundEffectItem(soundEffectItem: SoundEffectItem): SoundEffectItem {
        // An invalid item, such as one meant to switch the effect off, or an item that has a name
        // is used unchanged. Only a valid item with no name is looked up by sdkId. For example,
        // sdkId 5 with an empty name returns the listed item with sdkId 5, and if sdkId 5 is not
        // listed, EMPTY comes back.
        if (soundEffectItem.isInvalidSoundEffect() || soundEffectItem.name.isNotEmpty()) {
            return soundEffectItem
        }
        MLog.w(TAG, "checkSoundEffectItem soundEffectItem is valid but name isEmpty, sdkId = ${soundEffectItem.sdkId}")
        // This reads the private flow, so it always sees the latest update.
        val soundEffectItemCheck = _soundEffectListState.value.firstOrNull { it.sdkId == soundEffectItem.sdkId }
        if (soundEffectItemCheck != null) {
            return soundEffectItemCheck
        }
        MLog.e(TAG, "checkSoundEffectItem soundEffectItem sdkId = ${soundEffectItem.sdkId} can not found In configList and close soundEffect")
        return SoundEffectItem.EMPTY
    }

    /**
     * Reconciles the saved VIP effect with the current list and returns it, or ("", -1, 0) when
     * there is none. This may rewrite or clear the preferences.
     */
    private fun readVipSoundEffect():SoundEffectItem {
        val defaultSoundEffect = getDefaultSoundEffect()
        var vipEffectName = preferences.getString("vip_sound_effect_name", "") ?: ""
        var vipEffectId = preferences.getInt("vip_sound_effect_id", -1)
        var vipEffectVip = preferences.getInt("vip_sound_effect_vip", 0)

        MLog.i(TAG, "isValidVipSoundEffectName vipEffectName = $vipEffectName, vipEffectId: $vipEffectId")
        // With a saved name the lookup is by saved id; without one it is by the default effect's
        // sdkId. If nothing matches, for example while the list is still empty, the stored values
        // are used as they are.
        val soundEffectItem = _soundEffectListState.value.firstOrNull {
            if (vipEffectName.isNotEmpty())
                it.sdkId == vipEffectId
            else
                it.sdkId == defaultSoundEffect.sdkId
        }
        if (soundEffectItem != null) {
            // 按列表中的配置同步本地保存的会员音效信息
            synchronized(preferencesEditor) {
            // The list entry wins. Say "A", id 7, VIP 1 was saved, but list item 7 has vipFlag 0:
            // the keys are cleared and the name becomes "", so ("", -1, 0) is returned. If nothing
            // was saved and the default effect is VIP, it gets saved here.
            if (soundEffectItem.vipFlag > 0) {
                vipEffectName = soundEffectItem.name
                vipEffectVip = soundEffectItem.vipFlag
                vipEffectId = soundEffectItem.sdkId
                preferencesEditor.putString("vip_sound_effect_name", soundEffectItem.name)
                preferencesEditor.putInt("vip_sound_effect_id", soundEffectItem.sdkId)
                preferencesEditor.putInt("vip_sound_effect_vip", soundEffectItem.vipFlag)
                preferencesEditor.commit()
            } else {
                preferencesEditor.remove("vip_sound_effect_name")
                preferencesEditor.remove("vip_sound_effect_id")
                preferencesEditor.remove("vip_sound_effect_vip")
                preferencesEditor.commit()
                vipEffectName = ""
                vipEffectId = 0
                vipEffectVip = -1
            }
            }
        }
        if (vipEffectName.isNotEmpty() && vipEffectName != "" && vipEffectId != -1) {
            return SoundEffectItem(name = vipEffectName, sdkId = vipEffectId, vipFlag = vipEffectVip)
        } else {
            return SoundEffectItem(name = "", sdkId = -1, vipFlag = 0)
        }
    }

    /**
     * 在一个新的协程中执行更新，以避免阻塞调用线程。
     * 在 IO 线程获取音效列表，最多等待 10 秒用户状态首次就绪，然后恢复音效。
     */
    fun soundEffectDataUpdate() {
        // Runs on the IO dispatcher because await blocks the thread for up to 10 seconds.
        viewModelScope.launch(Dispatchers.IO){
            val soundEffectList = soundEffectRepository.fetchSoundEffectConfig()
            _soundEffectListState.update { soundEffectList }
            try {
                // A timeout, which returns false, or an interruption is ignored, and the restore
                // goes ahead anyway.
                dataLoadedLatch.await(10, TimeUnit.SECONDS)
            } catch (_: Exception) {}
            restoreSoundEffect()
        }
    }

    /**
     * 恢复音效：已保存的会员音效可用时重新应用，不可用时关闭音效，没有保存时应用默认音效
     *
     * @param isVip 当前用户的会员类型，仅用于日志
     */
    private fun restoreSoundEffectIfNeed(isVip: Int) {
        val result = readVipSoundEffect()
        MLog.i(TAG, "restoreSoundEffectIfNeed isVip = $isVip, vipEffectName = ${result.name}, " +
                "vipEffectId: ${result.sdkId}, vipflag: ${result.vipFlag}")
        // A result code of 0 means the user may use this item.
        val canApplySoundEffect = 0 == DefaultPermissionCheckApiImpl().checkSoundEffectPermission(result)
        // A saved effect the user may not use switches the effect off, one they may use is
        // reapplied, and with nothing saved the default effect is applied whatever the check
        // returned.
        if ((result.name.isNotEmpty()) && !canApplySoundEffect) {
            // 不可用的用户使用了音效会员权限
            setSoundEffectType(SoundEffectItem.EMPTY, false)
        } else if ((result.name.isNotEmpty()) && canApplySoundEffect) {
            setSoundEffectType(result, false)
        } else {
            setSoundEffectType(getDefaultSoundEffect(), false)
        }
    }

    private fun restoreSoundEffect() {
        // Locks on the TAG constant so a restore from the VIP collector and one from
        // soundEffectDataUpdate on IO can't interleave their read, check and apply steps.
        synchronized(TAG) {
            val isVip = getUserVipType()
            restoreSoundEffectIfNeed(isVip)
        }
    }

    /**
     * 响应自定义皮肤或暗黑皮肤切换
     */
    override fun updateSkin(observable: SkinObservable?, arg: Any?) {
        // 目前只用于响应自定义皮肤或暗黑皮肤切换
        _isDayModeLiveData.postValue(DayNightFragment.isDayMode())
    }

    /**
     * Maps to status 0 for sdkId -1, 2 when isLargeModeEffect() is true, and 1 otherwise; the
     * sdkId check comes first.
     */
    private fun saveSoundEffectType(soundEffectItem: SoundEffectItem) {
        if (soundEffectItem.sdkId == -1) {
            SoundHandlerPreference.getInstance().setSoundEffectStatus(0)
        }
        else if (soundEffectItem.isLargeModeEffect()){
            SoundHandlerPreference.getInstance().setSoundEffectStatus(2)
        } else {
            SoundHandlerPreference.getInstance().setSoundEffectStatus(1)
        }
    }

    private fun getUserVipType(): Int {
        // Super VIP is checked first, so a user for whom both checks hold gets 2.
        return if (UserHelper.isSuperVipUser()) 2 else if (UserHelper.isVipUser()) 1 else 0
    }
    /**
     * Returns the manager's getSoundEffect() item; restores fall back to it, and
     * readVipSoundEffect uses its sdkId for the lookup when nothing is saved.
     */
    fun getDefaultSoundEffect(): SoundEffectItem {
        return SoundEffectManager.getInstance().getSoundEffect()
    }
    
    /**
     * 从本地存储中获取VIP音效信息
     *
     * @return Pair<String, Int> 当前用户无权使用已保存的VIP音效时返回其名称和会员标记，否则返回 ("", 0)
     */
    fun getVipSoundEffectInfo(): Pair<String, Int> {
        // Goes through readVipSoundEffect, so calling this can also rewrite or clear the saved
        // keys.
        val result = readVipSoundEffect()
        // A saved name whose flag is 0 is checked as VIP 1, so ("B", 4, 0) is checked as ("B", 4,
        // 1).
        val soundEffectItem = if (result.name.isNotEmpty() && result.vipFlag == 0) {
            SoundEffectItem(name = result.name, sdkId = result.sdkId, vipFlag = 1)
        }
        else {
            result
        }
        val canApplySoundEffect = 0 == DefaultPermissionCheckApiImpl().checkSoundEffectPermission(soundEffectItem)
        // A name comes back only when the check fails; both other branches give ("", 0).
        return if ((soundEffectItem.name.isNotEmpty()) && !canApplySoundEffect) {
            // 不可用的用户使用了音效会员权限
            Pair(soundEffectItem.name, soundEffectItem.vipFlag)
        } else if ((soundEffectItem.name.isNotEmpty()) && canApplySoundEffect) {
            Pair("", 0)
        } else {
            Pair("", 0)
        }
    }

    /**
     * 静态伴生对象，用于提供全局可用的 ViewModel 访问方法。
     */
    companion object {
        private const val TAG = "SoundEffectViewModel"

        /**
         * A single SoundEffectRepository, built on first use, is shared by every instance that the
         * factory creates.
         */
        private val soundEffectRepositoryLazy = lazy { SoundEffectRepository() }

        private fun obtainRepository(): ISoundEffectRepository {
            return soundEffectRepositoryLazy.value
        }

        private fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Each create call builds a new instance, but the provider caches the first
                    // one per store, so create runs once per store.
                    return SoundEffectViewModel(obtainRepository()) as T
                }
            }
        }

        /**
         * 获取与 MusicApplication 绑定的 SoundEffectViewModel 全局实例。
         * 这样，所有调用方将使用同一个实例，从而简化了数据共享。
         *
         * @return SoundEffectViewModel 的全局单例实例
         */
        fun getViewModel(): SoundEffectViewModel {
            // Uses MusicApplication as the store owner, so every caller in the process gets the
            // same instance until that store is cleared.
            return ViewModelProvider(
                MusicApplication.getInstance(),
                provideFactory()
            ).get(SoundEffectViewModel::class.java)
        }

        /**
         * 刷新音效数据
         * 通过获取 SoundEffectViewModel 实例并调用 soundEffectDataUpdate 方法，
         * 触发音效配置的重新获取和更新。
         */
        fun refreshSoundEffectData() {
            getViewModel().soundEffectDataUpdate()
        }
    }
}
