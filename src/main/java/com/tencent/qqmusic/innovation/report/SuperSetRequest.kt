/*
 * Declares a report CGI request type that adds nothing to BaseCgiRequest.
 */
package com.tencent.qqmusic.innovation.report

import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest

class SuperSetRequest : BaseCgiRequest() {
}
