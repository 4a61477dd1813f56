/*
 * Turns a Cgi and an integer flag into a URL string, or null, and implementations can replace the
 * mapping.
 */
package com.lordaren.cyclone.builder.controller

import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.appconfig.CgiUtil

interface UrlConvertController {

    /**
     *  默认通过CgiUtil获取Cgi的url
     */
    fun convertUrl(cgi: Cgi, flag: Int): String? {
        return CgiUtil.getCgiUrl(cgi,flag)
    }
}
