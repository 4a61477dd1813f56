// Stand-in for the MV player library's GL program (com.tencent.mv.mvplayerlib.renderer): the 360
// video renderer's shaders aren't here, so the program has no matrix uniforms (-1, which GL ignores)
// and draws nothing.
package com.tencent.mv.mvplayerlib.renderer;

public class MVRenderProgram {
    public int getMVMatrixHandle() {
        return -1;
    }

    public int getMVPMatrixHandle() {
        return -1;
    }

    public void drawObject() {
    }
}
