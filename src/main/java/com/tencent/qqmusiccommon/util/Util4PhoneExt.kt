/*
 * Decides whether a URL's host is an IP-style address. An IPv6 host counts as numeric outright;
 * any other host is split on dots, and every label must consist of digits only.
 */
package com.tencent.qqmusiccommon.util

import android.net.Uri
import android.text.TextUtils
import com.tencent.qqmusic.module.common.url.HostUtil
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object Util4PhoneExt {
   @JvmStatic
   fun isNumericHost(url: String?): Boolean {
     if (TextUtils.isEmpty(url)){
       return false
     }
     val host = Uri.parse(url).host?: return false
     if (TextUtils.isEmpty(host)) {
       return false
     }
     if(HostUtil.isIpv6Address(host)){
       return true
     }
     // Host labels with trailing empty parts removed
     val lastPart = host.split("\\.".toRegex())
       .lastOrNull { it.isNotEmpty() }
       ?.let { _ ->
         val lastIndex = host.split("\\.".toRegex()).indexOfLast { it.isNotEmpty() }
         // Drops trailing empty labels, so "10.0.0.1." becomes ["10","0","0","1"]. When no label
         // is non-empty, the list stays empty and the method returns true.
         host.split("\\.".toRegex()).take(lastIndex + 1)
       } ?: emptyList()

     // The * also matches empty labels, so "1..2" passes while "a.1" fails at "a".
     val numericRegExp = Pattern.compile("^[0-9]*$")
     lastPart.forEach {
       val result = numericRegExp.matcher(it)
       if (!result.find()){
         return false
       }
     }
     return true
   }

}
