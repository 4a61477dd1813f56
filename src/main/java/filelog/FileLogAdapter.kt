package filelog

import com.tencent.blackkey.component.logger.LogAdapter
import java.io.File

/**
 * The log adapter that writes the app's log to files: under logDir, at logPath, with debug
 * output included when debug is set.
 */
class FileLogAdapter(
    val logDir: File,
    val debug: Boolean,
    val logPath: String,
) : LogAdapter
