/*
 * Boot task with waitFinish = true that is built with the starting AppStarterActivity and keeps it
 * in a private field.
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.app.activity.AppStarterActivity

class FirstViewTask(private val activity: AppStarterActivity) : BaseBootTask(tag = "FirstViewTask", waitFinish = true) {

    override fun run() {
    }
}
