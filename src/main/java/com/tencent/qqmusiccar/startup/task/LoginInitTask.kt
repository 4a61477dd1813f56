/*
 * Boot task for the com.tencent.qqmusicpad process whose run() just calls
 * AppStarterHandler.loginInit().
 */
package com.tencent.qqmusiccar.startup.task

import com.tencent.qqmusiccar.app.activity.AppStarterHandler

class LoginInitTask : BaseBootTask(tag = "LoginInitTask", process = "com.tencent.qqmusicpad") {

    override fun run() {
        AppStarterHandler.loginInit()
    }
}
