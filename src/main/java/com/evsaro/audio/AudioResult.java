/*
 * Plain holder for a result string and an integer confidence score.
 */
package com.evsaro.audio;

public class AudioResult 
{
	public static final int MIN_CONFIDENCE = -1;
	
	public String resString = null;
	public int confidence = 0;
}
