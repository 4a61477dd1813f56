package com.tencent.tme.platform.permission

/**
 * 申请权限被禁止时的异常
 */
class PermissionForbiddenException : RuntimeException() {
}
