/*
 * Names one attached file and the path where it lives.
 */
package com.lordaren.fireeye.lib.base.report

class IssueFile(
    val fileName: String,
    val filePath: String
)
