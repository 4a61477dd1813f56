package theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** The login dialog's background: the theme's surface. */
val Colors.loginBackground: Color
    get() = surface

/** The login dialog's cancel text: the theme's colour for content on the surface. */
val Colors.loginCancelText: Color
    get() = onSurface

/** The login dialog's hint under the login buttons: content on the surface at 60%. */
val Colors.loginHintText: Color
    get() = onSurface.copy(alpha = 0.6f)
