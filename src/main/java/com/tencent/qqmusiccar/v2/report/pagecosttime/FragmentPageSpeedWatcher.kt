/*
 * Forwards each page lifecycle callback to one reporter as a named stage mark. onComposeEnd also
 * finishes the report, so the reporter ignores any later mark, including onAnimationEnd.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

class FragmentPageSpeedWatcher(
 private var pageWatcherName: String
) : IPageSpeedWatcher {

 /**
  * The reporter is built on the first callback, so timing starts there and the first stage costs
  * about zero.
  */
 private val pageReporter by lazy {
  PageLaunchSpeedReporter(getPageWatcherName())
 }

 private fun markStageEnd(stageName: String) {
  pageReporter.markStageEnd(stageName)
 }

 override fun onPageCreated() {
  markStageEnd(PageSpeedState.PAGE_CREATED.label)
 }

 override fun onDataLoadEnd() {
  markStageEnd(PageSpeedState.PAGE_DATA_LOAD_END.label)
 }

 override fun onInflated() {
  markStageEnd(PageSpeedState.PAGE_INFLATED.label)
 }

 override fun onComposeEnd() {
  markStageEnd(PageSpeedState.PAGE_COMPOSE_END.label)
  pageReporter.markEnd()
 }

 override fun onAnimationEnd() {
  markStageEnd(PageSpeedState.PAGE_ANIMATION_END.label)
 }

 fun getPageWatcherName(): String {
  return pageWatcherName
 }
}
