package density

import android.content.Context
import androidx.compose.ui.unit.Density

/**
 * The Compose density of a context: its display's density and its configuration's font scale, which
 * the pad's Compose pages provide as LocalDensity so that they size by the context they are shown in.
 */
class ContextDensity(context: Context) : Density by Density(context)
