/*
 * Marks page watchers that time launch stages; adds no members.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

interface IPageSpeedWatcher : IPageWatcher
