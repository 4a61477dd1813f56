package com.tencent.qqmusic.qplayer.core.supersound

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.model.FileConfig
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.util.MMKVSP
import java.io.File

/**
 * Unpacks the galaxy AEP archive that QualityFileManager downloads ("galaxy-aep-file") and stores
 * where it lies, so the player's galaxy AEP file effect reads the network version.
 */
object GalaxyFileQualityManager {

    private const val TAG = "GalaxyFileQualityManager"

    private const val FILE_KEY = "galaxy-aep-file"

    // Keys read by SuperSoundGalaxyAEPFileEffect.
    private const val KEY_AEP_TYPE = "SuperSoundGalaxyAEPFileEffect_AEP_TYPE"
    private const val KEY_AEP_DIR = "SuperSoundGalaxyAEPFileEffect_AEP_DIR"
    private const val KEY_AEP_MD5 = "GalaxyAEPZIPFileMD5"
    private const val KEY_AEP_NAME = "GalaxyAEPZIPFileName"

    /**
     * Unzips the downloaded archive of [config] (when it is not unpacked yet for the same MD5) and
     * stores its folder, MD5, name and AEP type. A null config or a missing archive leaves the
     * stored values as they are.
     */
    fun updateGalaxyAepFile(config: FileConfig?) {
        if (config == null) {
            MLog.i(TAG, "updateGalaxyAepFile, config is null")
            return
        }
        val unzipDir = QualityFileManager.getUnzipDir(FILE_KEY)
        val unzipFolder = File(unzipDir)
        val md5 = config.getMD5()
        val alreadyUnzipped = unzipFolder.exists() && md5.isNotEmpty() && MMKVSP.getString(KEY_AEP_MD5) == md5
        if (!alreadyUnzipped) {
            val zipFile = File(QualityFileManager.getFilePath(FILE_KEY))
            if (!zipFile.exists()) {
                MLog.i(TAG, "updateGalaxyAepFile, archive not downloaded: ${zipFile.absolutePath}")
                return
            }
            if (unzipFolder.exists()) {
                unzipFolder.deleteRecursively()
            }
            val unzipped = try {
                Util4File.unzipToFolder(zipFile, QFile(unzipFolder))
            } catch (e: Exception) {
                MLog.e(TAG, "updateGalaxyAepFile, unzip failed", e)
                false
            }
            if (!unzipped) {
                MLog.i(TAG, "updateGalaxyAepFile, unzip failed")
                return
            }
        }
        MMKVSP.putString(KEY_AEP_DIR, unzipDir)
        MMKVSP.putString(KEY_AEP_MD5, md5)
        MMKVSP.putString(KEY_AEP_NAME, config.getName() ?: config.getFileUrl().substringAfterLast("/"))
        MMKVSP.putString(KEY_AEP_TYPE, config.getType())
        MLog.i(TAG, "updateGalaxyAepFile, dir:$unzipDir type:${config.getType()} md5:$md5")
    }
}
