package com.tencent.tme.platform.permission.guide

import android.app.Activity
import android.os.Bundle
import com.tencent.tme.platform.permission.IPermission

/**
 * Shows why a permission is asked for (its rationale view) before it is requested, when the view
 * cannot be laid over the system's permission page (no overlay permission). The page closes, with
 * RESULT_OK, when the rationale view is dismissed; without a permission or a rationale view it
 * closes at once.
 */
class PermissionGuideOverlayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permission = intent.getSerializableExtra(ARG_PERMISSION) as? IPermission
        val rationaleView = permission?.createRationaleView(this) {
            setResult(RESULT_OK)
            finish()
        }
        if (rationaleView == null) {
            setResult(RESULT_OK)
            finish()
            return
        }
        setContentView(rationaleView)
    }

    companion object {
        /** The IPermission (Serializable) whose rationale is shown. */
        const val ARG_PERMISSION = "ARG_PERMISSION"
    }
}
