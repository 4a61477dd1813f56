/*
 * Empty abstract base that FireEyeUpload extends; it holds no state and declares no members.
 */
package com.lordaren.fireeye.lib.base.report.upload

abstract class BaseUpload
