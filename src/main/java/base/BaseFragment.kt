package base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page fragment whose hooks follow its lifecycle: createView makes its view, onRestoreData gets
 * a restored state, onViewStart/onViewStop, onResumeView/onPauseView and onSaveView run when the
 * fragment starts, stops, resumes, pauses and saves its state.
 */
abstract class BaseFragment : Fragment() {

    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    open fun onViewStart() {}

    open fun onViewStop() {}

    open fun onRestoreData(data: Bundle) {}

    open fun onResumeView() {}

    open fun onPauseView() {}

    open fun onSaveView() {}

    /** The activity the fragment is in, or null when it is not attached. */
    fun getHostActivity(): Activity? = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(inflater, container, savedInstanceState)

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            onRestoreData(savedInstanceState)
        }
    }

    override fun onStart() {
        super.onStart()
        onViewStart()
    }

    override fun onStop() {
        super.onStop()
        onViewStop()
    }

    override fun onResume() {
        super.onResume()
        onResumeView()
    }

    override fun onPause() {
        super.onPause()
        onPauseView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onSaveView()
    }
}
