package com.tencent.tme.platform.permission

import android.app.Activity
import android.content.Context
import android.view.View
import io.reactivex.Single as AsyncSingle
import java.io.Serializable
import callback.FragmentCallbacks as PermissionRequester

/**
 * 权限接口类，所有需要权限的功能，都要实现IPermission接口。
 */
interface IPermission: Serializable {
    /**
     * 权限标识
     */
    val permissionId: Int

    /**
     * 请求权限
     * @return 权限请求结果
     */
    fun requestPermission(context: Activity, requester: PermissionRequester): AsyncSingle<Boolean>

    /**
     * Checks the current grant state synchronously, unlike requestPermission, which answers
     * through an AsyncSingle. It takes a plain Context rather than an Activity, so it can be
     * called where no page is shown, while requesting still needs an Activity.
     */
    fun hasPermission(context: Context): Boolean

    /**
     * 创建权限申请理由的View
     * @param context
     * @param onDismiss 关闭时的回调
     * @return 返回权限View
     */
    fun createRationaleView(context: Context, onDismiss: () -> Unit):View?

    /**
     * 权限检查
     * @return 返回是否需要对话框
     */
    fun checkRationale(context:Context):AsyncSingle<Boolean>? = null

    /**
     * @param activity 当前页面
     * @param e 禁止申请权限异常
     */
    fun onForbidden(activity: Activity, e: PermissionForbiddenException) {
    }
}
