/*
 * Checked exception marking an unsupported operation; it carries no extra state.
 */
package com.tencent.qqmusicplayerprocess.audio.mediaplayer;

/**
 * 不支持的操作
 *
 */
public class UnSupportMethodException extends Exception{

    private static final long serialVersionUID = 7814595552046173042L;

}
