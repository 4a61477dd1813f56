/*
 * Keeps two app flags, privacy consent and log upload, as empty marker files in the app's files
 * directory; a flag is on exactly when its file exists. Privacy consent is also held in
 * MusicPreferences.privacyConfirm. isPrivacyAgreed copies a true preference into the file and
 * caches a positive answer for the rest of the process. File paths are rebuilt on each access from
 * a directory string that is resolved once. Each member first lets SwordProxy answer when its
 * SwordSwitches bit is set.
 */
package com.tencent.qqmusiccommon.appconfig

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import java.io.File

object ImportantPreferences {
    private var migrationDone = false

    /**
     * Resolved on first use and reused afterwards, so MusicApplication's context must be available
     * by then.
     */
    private val fileDir: Lazy<String> = lazy {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[368].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2947)
            if (result.isSupported) {
                return@lazy result.result as String
            }
        }
        MusicApplication.getContext().filesDir.absolutePath
    }

    private val baseDir: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[369].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 2955)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return fileDir.value
        }

    private val privacyFile: File
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[369].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 2956)
                if (result.isSupported) {
                    return result.result as File
                }
            }
            // Resolves to "<filesDir>/privacy". Only the file's presence matters; its content is
            // never read.
            return File(baseDir + File.separator + "privacy")
        }

    private val uploadLogFile: File
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[369].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 2957)
                if (result.isSupported) {
                    return result.result as File
                }
            }
            return File(baseDir + File.separator + "uploadLog")
        }

    fun isPrivacyAgreed(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[369].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2958)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only a true result is cached. A false answer is recomputed on every call, so consent
        // given later is picked up.
        if (migrationDone) return true
        val valueInSharedPref = MusicPreferences.getInstance().privacyConfirm
        val valueInFile = privacyFile.exists()
        // Consent recorded only in preferences gets its marker file created, so later reads agree
        // with the file.
        if (valueInSharedPref!! && !valueInFile) {
            createPrivacyFile()
        }
        // Either source counts. Pref true with the file missing: the file is created and the
        // result is true. Pref false with the file present: true. Both absent: false.
        migrationDone = valueInSharedPref || privacyFile.exists()
        return migrationDone
    }

    fun createPrivacyFile() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[369].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2959).isSupported
        ) {
            return
        }
        // createNewFile leaves an existing file as it is, so repeated calls change nothing. The
        // preference is then set so that both stores agree.
        privacyFile.createNewFile()
        MusicPreferences.getInstance().privacyConfirm = true
    }

    fun hasUploadLogFile(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[369].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2960)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return uploadLogFile.exists()
    }

    fun setUploadLogEnabled(enabled: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[370].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(enabled, this, 2961).isSupported
        ) {
            return
        }
        if (enabled) {
            // Enabling creates the empty marker file and disabling deletes it; hasUploadLogFile
            // reports only whether the file exists.
            uploadLogFile.createNewFile()
        } else {
            uploadLogFile.delete()
        }
    }

}
