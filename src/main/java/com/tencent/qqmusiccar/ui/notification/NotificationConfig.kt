/*
 * Declares an empty singleton object with no members or state.
 */
package com.tencent.qqmusiccar.ui.notification

object NotificationConfig
