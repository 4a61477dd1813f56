/*
 * Declares an object in the report package with no members.
 */
package com.tencent.qqmusic.union.report

object ReportCode
