/*
 * Holds mutable process-wide state as static fields, which @JvmField exposes to Java as plain
 * fields. Each field starts null, false or a fresh ComInfo until another part of the program
 * assigns it.
 */
package com.lordaren.fireeye.lib.base

import android.app.Application
import com.lordaren.fireeye.lib.base.db.DBHelper
import com.lordaren.fireeye.lib.base.report.ComInfo
import java.io.File

class Global {
    companion object {

        @JvmField
        var application: Application? = null

        @JvmField
        var dbHelper: DBHelper? = null

        @JvmField
        var baseFile: File? = null

        @JvmField
        var flag: Boolean = false

        @JvmField
        var comInfo = ComInfo()
    }

}
