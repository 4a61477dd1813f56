/*
 * Share event report with no fields beyond its BaseReport event names.
 */
package com.tencent.qqmusic.qplayer.report.report

import com.tencent.qqmusic.openapisdk.business_common.report.BaseReport

class ShareReport: BaseReport("share", "event_miniplayershare")
