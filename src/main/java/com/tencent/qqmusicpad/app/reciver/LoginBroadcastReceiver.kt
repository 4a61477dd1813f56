/*
 * Reuses the car app's login broadcast receiver unchanged under the pad package.
 */
package com.tencent.qqmusicpad.app.reciver

class LoginBroadcastReceiver : com.tencent.qqmusiccar.app.reciver.LoginBroadcastReceiver()
