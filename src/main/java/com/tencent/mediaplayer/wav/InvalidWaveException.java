/*
 * Signals a file that fails one of WaveReader's header checks; WavDecoder catches it separately
 * from other IOExceptions.
 */
package com.tencent.mediaplayer.wav;

import java.io.IOException;

/**
 * 读取wav文件时的异常类
 *
 */
class InvalidWaveException extends IOException
{

	private static final long serialVersionUID = -8229742633848759378L;

	public InvalidWaveException()
    {
        super();
    }

    public InvalidWaveException(String msg)
    {
        super(msg);
    }
}
