package kl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.log.LogUploadHelper
import com.tencent.qqmusicpad.activity.setting.UploadState

/**
 * The log upload of the settings' upload page: it uploads the app's log files once, when made, and
 * tells whether the upload is running, done or failed.
 */
class UploadViewModel : ViewModel() {

    private val state = MutableLiveData(UploadState.UPLOADING)

    init {
        LogUploadHelper.uploadNow(UtilContext.getApp(), "setting") { code, _, _ ->
            state.postValue(if (code == 0) UploadState.SUCCESS else UploadState.ERROR)
        }
    }

    fun uploadState(): LiveData<UploadState> = state
}
