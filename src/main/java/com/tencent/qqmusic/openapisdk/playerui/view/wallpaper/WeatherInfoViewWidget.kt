/*
 * Drives a wallpaper's GL layer composition from weather data held in a WallpaperViewModel.
 * Incoming weather info builds a whole-day time-slot table from sunrise and sunset, and a
 * background loop re-matches the current time against it every minute. It pushes a new time-slot
 * state into the view model only when the slot's state changes. That state comes back through the
 * view model's observer, which renames the composition's layer sources and schedules a
 * recommendation text. A weather change removes the "dy_weather" layer and may add a new weather
 * layer after a delay. Jobs are cancelled when the widget goes invisible, and cached state is
 * cleared on unbind.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

import android.text.format.DateUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.DslConfig
import com.tencent.qqmusic.openapisdk.playerui.data.EffectWeatherInfo
import com.tencent.qqmusic.openapisdk.playerui.data.LocalWeatherEnum
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer
import com.tencent.qqmusic.openapisdk.playerui.utils.TimeSlotRelateState
import com.tencent.qqmusic.openapisdk.playerui.utils.TimeStateMatchUtil
import com.tencent.qqmusic.openapisdk.playerui.utils.WholeDayTimeSlot
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.WallpaperViewModel
import com.tencent.qqmusic.qplayer.baselib.extensions.withDefault
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WeatherInfoViewWidget(val viewModel: WallpaperViewModel, val player: GLLayerPlayer, val dslConfig: DslConfig?) : ViewWidget() {
   companion object {
      /**
       * Only children whose id is in this set get their src renamed along with the root layer.
       */
      private val weatherLayerIds = setOf("bg", "bmp", "disk")
   }

   /**
    * Sunrise time of the last applied weather info; a different value triggers a rebuild of the
    * slot table.
    */
   private var weatherTimestamp = 0L
   private var localWeather: LocalWeatherEnum? = null
   private var currentTimeState: TimeSlotRelateState? = null
   private var wholeDayTimeSlot: WholeDayTimeSlot? = null;

   private var timeUpdateJob: Job? = null
   private var weatherLayerJob: Job? = null
   private var recommendTextJob: Job? = null

   /**
    * State id of the current slot, or 0 when there is none; it is both the src suffix and the key
    * into the recommend map of dslConfig.
    */
   private var currentStateId = 0

   private fun rebuildLayerSrcNames(timeState: TimeSlotRelateState?) {
      val switches5 = SwordSwitches.switches5
      // When the switch bit is set and the proxy call reports supported, the method returns
      // without running its body; each method below opens with the same pattern.
      if (switches5 != null && (switches5[1387].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(timeState, this, 55903).isSupported) {
         return;
      }

      var changed = false
      player.currentLayer?.let { compositionLayer ->
         currentTimeState = timeState
         currentStateId = timeState?.getThisSlot()?.getState()?.id ?: 0
         // For example, a root id "main" with state id 3 gives "main_3", and the bg, bmp and disk
         // children get the same "_3" suffix.
         val src = compositionLayer.id + "_" + currentStateId
         // If the root src already matches, the children are left alone and no rebuild runs, so a
         // repeated state costs nothing.
         if (compositionLayer.content.src != src) {
            compositionLayer.content.src = src

            compositionLayer.children.forEach { layer ->
               if (weatherLayerIds.contains(layer.id)) {
                  layer.content.src = layer.id + "_" + currentStateId
                  MLog.i(
                     "WeatherInfoViewWidget",
                     "changeGLLayerState " + layer.id + "_" + currentStateId
                  )

                  changed = true
               }
            }
         }

         // changed is set only when a weather child was renamed, so a renamed root with no
         // matching children does not rebuild the composition.
         if (changed) {
            player.rebuildComposition()
         }
      }

      MLog.d(
         "WeatherInfoViewWidget",
         "rebuildGLLayerSrcName end : ${timeState},${player.currentLayer?.content?.src} ,${changed}"
      )
   }

   private fun startTimeUpdateTask() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1387].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55899).isSupported) {
         return;
      }

      // Cancelling first keeps a single ticker running when both applyWeatherInfo and onVisible
      // start it.
      timeUpdateJob?.cancel()
      timeUpdateJob = AppScope.launchBG {
         refreshCurrentTime()

         //noinspection InfiniteLoopStatement
         while (true) {
            // Cancellation normally ends the loop at this delay; the isActive check also stops it
            // before another refresh.
            delay(DateUtils.MINUTE_IN_MILLIS)
            if (!isActive) {
               return@launchBG
            }
            refreshCurrentTime()
         }
      }
   }

   private fun cancelJobs() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1394].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55954).isSupported) {
         return;
      }

      timeUpdateJob?.cancel()
      timeUpdateJob = null
      weatherLayerJob?.cancel()
      weatherLayerJob = null
      recommendTextJob?.cancel()
      recommendTextJob = null
   }

   private suspend fun refreshCurrentTime() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1394].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55957).isSupported) {
         return;
      }

      val now = Date()
      val fmt = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
      // Slot matching runs inside withDefault rather than directly in the calling coroutine.
      withDefault {
         updateCurrentTimeState(now.time)
      }
   }

   private fun updateCurrentTimeState(currentTime: Long) {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1397].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(currentTime, this, 55983).isSupported) {
         return;
      }

      val slot = wholeDayTimeSlot
      if (slot != null) {
         val matched = TimeStateMatchUtil.matchTimeSlotState(currentTime, slot)
         // States are compared, not slot objects, so only a different state reaches
         // setTimeSlotState; a null match never overwrites the view model. currentTimeState
         // changes only when the observer runs rebuildLayerSrcNames.
         if (matched?.getThisSlot()?.getState() != currentTimeState?.getThisSlot()?.getState()) {
            matched?.let(viewModel::setTimeSlotState)
            MLog.i("WeatherInfoViewWidget", "updateCurrentTime " + matched)
         }
      }
   }

   private fun applyWeatherInfo(info: EffectWeatherInfo) {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1385].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(info, this, 55883).isSupported) {
         return;
      }

      // The table is rebuilt when none exists or sunrise differs; a sunset change with the same
      // sunrise does not rebuild it.
      if (wholeDayTimeSlot == null || info.sunriseTime != weatherTimestamp) {
         weatherTimestamp = info.sunriseTime
         wholeDayTimeSlot = TimeStateMatchUtil.buildWholeDayTimeSlot(info.sunriseTime, info.sunsetTime)
         startTimeUpdateTask()
      }

      // The weather layer is reloaded only when the weather state differs from the cached one.
      if (info.weatherState != localWeather) {
         localWeather = info.weatherState
         MLog.i("WeatherInfoViewWidget", "dynamicLoadWeatherLayer " + localWeather)
         dynamicLoadWeatherLayer()
      }
   }

   private fun dynamicLoadWeatherLayer() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1386].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55892).isSupported) {
         return;
      }

      weatherLayerJob?.cancel()
      weatherLayerJob = AppScope.launchIO {
         withDefault {
            // The old layer is removed before the null and zero checks, so clearing the weather or
            // code 0 leaves no dynamic weather layer.
            player.removeLayer("dy_weather")
         }

         val weatherEnum = localWeather ?: return@launchIO

         if (weatherEnum.code == 0) {
            MLog.i("WeatherInfoViewWidget", "dynamicLoadWeatherLayer: weather state is 0, no need to load")
            return@launchIO
         }

         // During this 3000 ms wait, a newer call cancels the job, so only the latest weather gets
         // loaded.
         delay(3000)
         if (!isActive) {
            return@launchIO
         }

         val key = "weather_${weatherEnum.code}"
         // For example, code 5 gives the key "weather_5".
         val file = player.layerLoader.loadFile(key)
         withDefault {
            if (file != null) {
               // Creation failures are logged and swallowed, which leaves the composition without
               // a weather layer.
               try {
                  MLog.i("WeatherInfoViewWidget", "create dynamicLoadWeatherLayer: ${weatherEnum.name}")
                  val weatherLayer = WeatherFactory.createWeatherLayer(file)
                  player.addLayer("bg", weatherLayer)
                  MLog.d(
                     "WeatherInfoViewWidget",
                     "dynamicLoadWeatherLayer: ${weatherEnum.name} loaded successfully"
                  )
               } catch (e: Exception) {
                  MLog.e(
                     "WeatherInfoViewWidget",
                     "dynamicLoadWeatherLayer: create weather layer failed for ${weatherEnum.name}",
                     e
                  )
               }
            } else {
               // 资源文件不存在，跳过加载
               MLog.w(
                  "WeatherInfoViewWidget",
                  "dynamicLoadWeatherLayer: resource file not found for ${weatherEnum.name} (key: $key)"
               )
            }
         }
      }
   }

   private fun dynamicLoadRecommendText(timeState: TimeSlotRelateState) {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1386].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(timeState, this, 55894).isSupported) {
         return;
      }

      recommendTextJob?.cancel()
      // Runs on the UI side after 3000 ms; rapid state or song changes cancel and restart the
      // timer.
      recommendTextJob = AppScope.launchUI {
         delay(3000)
         if (!isActive) {
            return@launchUI
         }

         val lyric = viewModel.lyric.value
         // When the current lyric has QRC text, no recommendation replaces it.
         val haveQrc = lyric != null && lyric.qrcLyricString.isNotEmpty()
         if (haveQrc) {
            return@launchUI
         }

         MLog.e("WeatherInfoViewWidget", "dynamicLoadRecommendText")
         // Looks up the list by the current state id as a string (id 2 gives "2") and picks a
         // random entry; "{br}" becomes a newline before it is written to the "lyric1" layer.
         dslConfig?.recommend?.get(currentStateId.toString())?.let { recommendList ->
            recommendList.random().let { rec ->
               if (rec.contains("{br}")) {
                  player.updateLayerValue("lyric1", rec.replace("{br}", "\n"))
               } else {
                  player.updateLayerValue("lyric1", rec)
               }
            }
         }
      }
   }

   override fun onBind() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1385].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55881).isSupported) {
         return;
      }

      // The observers use the widget as lifecycle owner, so they follow its binding.
      viewModel.weatherInfo.observe(this) {
         applyWeatherInfo(it)
         MLog.i("WeatherInfoViewWidget", "weatherLiveData $it")
      }

      viewModel.timeSlotState.observe(this) {
         MLog.i("WeatherInfoViewWidget", "currentTimeStateLiveData $it")
         rebuildLayerSrcNames(it)
         dynamicLoadRecommendText(it)
      }

      // A song change re-runs the recommendation with the latest time-slot state, if one is set.
      viewModel.effectSongInfo.observe(this) {
         viewModel.timeSlotState.value?.let { timeState ->
            dynamicLoadRecommendText(timeState)
         }
      }
   }

   override fun onVisible() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1399].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55993).isSupported) {
         return;
      }

      super.onVisible()
      // Before any weather info arrives, wholeDayTimeSlot is null and each tick does nothing.
      startTimeUpdateTask()
   }

   override fun onInvisible() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1399].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55996).isSupported) {
         return;
      }

      super.onInvisible()
      // All three jobs are cancelled, but cached weather and the slot table stay, so becoming
      // visible again resumes ticking.
      cancelJobs()
   }

   override fun onUnbind() {
      val switches5 = SwordSwitches.switches5
      if (switches5 != null && (switches5[1399].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 55998).isSupported) {
         return;
      }

      super.onUnbind()
      // Clearing these makes the next weather info rebuild the table and reload the weather layer
      // even if its values are unchanged; currentStateId is not reset.
      wholeDayTimeSlot = null
      localWeather = null
      currentTimeState = null
   }
}
