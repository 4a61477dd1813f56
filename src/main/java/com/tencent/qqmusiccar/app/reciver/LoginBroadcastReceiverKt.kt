/*
 * Log tag and status-extra key used by LoginBroadcastReceiver.
 */
package com.tencent.qqmusiccar.app.reciver

const val TAG = "LoginBroadcastReceiver"

const val EXTRA_LOGIN_STATUS = "status"
