/*
 * Singleton listener that ActivityPlugin registers automatically when it initializes.
 */
package com.tencent.qqmusic.qplayer.baselib.lifecycle

object CurrentActivityPlugin : ActivityPlugin.ActivityLifeCycleListener
