// Stand-in for the AEKit GL filter kit's render settings (aekit.openrender.AEOpenRenderConfig): the draw modes of a filter's mesh and their GL primitives.
package com.tencent.aekit.openrender;

import android.opengl.GLES20;

public class AEOpenRenderConfig {
    public enum DRAW_MODE {
        TRIANGLE_STRIP(GLES20.GL_TRIANGLE_STRIP),
        TRIANGLES(GLES20.GL_TRIANGLES);

        public final int value;

        DRAW_MODE(int value) {
            this.value = value;
        }
    }
}
