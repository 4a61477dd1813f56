// Stand-in for the PAG animation library (org.libpag): the surface a PAGPlayer draws into.
package org.libpag;

import android.view.Surface;

public class PAGSurface {
    final Surface surface;

    private PAGSurface(Surface surface) {
        this.surface = surface;
    }

    /** Null for a null or released surface. */
    public static PAGSurface FromSurface(Surface surface) {
        if (surface == null || !surface.isValid()) {
            return null;
        }
        return new PAGSurface(surface);
    }
}
