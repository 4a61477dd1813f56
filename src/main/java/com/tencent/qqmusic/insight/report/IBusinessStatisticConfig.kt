/*
 * A marker interface with no members, so that business statistic configs are Serializable.
 */
package com.tencent.qqmusic.insight.report

import java.io.Serializable

interface IBusinessStatisticConfig : Serializable
