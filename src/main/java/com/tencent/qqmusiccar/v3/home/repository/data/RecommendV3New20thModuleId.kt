/*
 * Declares an empty singleton object with no constants or members.
 */
package com.tencent.qqmusiccar.v3.home.repository.data

object RecommendV3New20thModuleId
