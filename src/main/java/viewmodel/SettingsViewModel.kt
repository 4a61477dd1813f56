package viewmodel

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import settings.PlaybackSettings

/**
 * The pad settings pages' view model: leaves a settings page for the one it was opened from, and
 * sets the desk lyric's switches.
 */
class SettingsViewModel(private val navController: NavController) : ViewModel() {

    /** Pops the settings navigation back to the previous page. */
    fun navigateBack() {
        navController.popBackStack()
    }

    fun setDeskLyricEnabled(enabled: Boolean) {
        PlaybackSettings.getInstance().setDeskLyricEnabled(enabled)
    }

    fun setDeskLyricLocked(locked: Boolean) {
        PlaybackSettings.getInstance().setDeskLyricLocked(locked)
    }
}
