package style

import androidx.compose.material.Shapes

/**
 * The pad theme's shapes: Material's own small, medium and large corners.
 */
object AppShapes {
    fun shapes(): Shapes = Shapes()
}
