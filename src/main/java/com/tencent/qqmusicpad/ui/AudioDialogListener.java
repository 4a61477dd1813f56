package com.tencent.qqmusicpad.ui;

import java.util.Vector;

/**
 * A separate type from AudioDialog.AudioDialogListener, which is what AudioDialog accepts.
 */
public interface AudioDialogListener {
    /**
     * @param results
     *          完整连续语音识别，对于点歌，表示歌名
     * @param finished
     *          是否已经结束
     */   
    public void onResult(Vector<String> results, boolean finished);
}
