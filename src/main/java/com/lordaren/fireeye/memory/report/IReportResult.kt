/*
 * Declares an empty marker type for report results.
 */
package com.lordaren.fireeye.memory.report

interface IReportResult
