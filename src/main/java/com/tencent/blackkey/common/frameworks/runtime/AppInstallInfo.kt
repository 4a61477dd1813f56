/*
 * Classifies the current launch as first install, upgrade or normal by comparing the version
 * stored in private preferences with the running version. It then records the running version and
 * the install times. All the work happens once, in the constructor, and the results stay in
 * private fields.
 */
package com.tencent.blackkey.common.frameworks.runtime

import android.content.Context

class AppInstallInfo(context: Context, env: AppEnv) {
    enum class StartupType {
        AfterInstall,
        AfterUpgrade,
        Normal
    }

    private val startupType: StartupType

    private var installTimestamp: Long = 0L
    private var currentVersionInstallTimestamp: Long = 0L

    private val lastVersion: Long

    init {
        val sharedPreferences = context.getSharedPreferences("app_start_up", Context.MODE_PRIVATE)
        installTimestamp = sharedPreferences.getLong("installTimestamp", 0L)
        currentVersionInstallTimestamp = sharedPreferences.getLong("currentVersionInstallTimestamp", 0L)

        // 低版本以int存储，getLong会出现java.lang.Integer cannot be cast to java.lang.Long，此时改用getInt读取
        lastVersion = try {
            sharedPreferences.getLong("last_version", 0L)
        } catch (t: Throwable) {
            try {
                sharedPreferences.getInt("last_version", 0).toLong()
            } catch (t: Throwable) {
                0L
            }
        }
        // Example: stored 100 and running 101 gives AfterUpgrade. Nothing stored reads as 0 and
        // gives AfterInstall. A stored version equal to or above the running one gives Normal.
        startupType = if (lastVersion == 0L) {
            StartupType.AfterInstall
        } else if (lastVersion != 0L && env.versionNumber > lastVersion) {
            StartupType.AfterUpgrade
        } else {
            StartupType.Normal
        }

        sharedPreferences.edit().apply {
            // Any difference, including a downgrade, rewrites the stored version and restarts the
            // current-version install time.
            if (lastVersion != env.versionNumber) {
                remove("last_version")
                putLong("last_version", env.versionNumber)
                currentVersionInstallTimestamp = System.currentTimeMillis()
                putLong("currentVersionInstallTimestamp", currentVersionInstallTimestamp)
            }

            // The first install time is written only once and is kept across upgrades.
            if (installTimestamp == 0L) {
                installTimestamp = System.currentTimeMillis()
                putLong("installTimestamp", installTimestamp)
            }
        }.apply()
    }

}
