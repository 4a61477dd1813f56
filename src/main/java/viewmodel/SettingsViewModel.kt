package viewmodel

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController

/** The pad settings pages' view model: leaves a settings page for the one it was opened from. */
class SettingsViewModel(private val navController: NavController) : ViewModel() {

    /** Pops the settings navigation back to the previous page. */
    fun navigateBack() {
        navController.popBackStack()
    }
}
