/*
 * Declares a response info type that inherits everything from BaseJsonInfo.
 */
package com.tencent.qqmusic.innovation.report

class SuperSetResponseInfo : BaseJsonInfo() {
}
