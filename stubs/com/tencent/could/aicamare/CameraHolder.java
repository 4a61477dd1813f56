// Stand-in for the face SDK's camera holder (com.tencent.could.aicamare): the holder's state that the
// preview callbacks read, whether it logs and who receives the frames. The camera engine isn't here.
package com.tencent.could.aicamare;

import com.tencent.could.aicamare.callback.CameraEventListener;

public class CameraHolder {
    public boolean logOption;
    public CameraEventListener cameraEventListener;
}
