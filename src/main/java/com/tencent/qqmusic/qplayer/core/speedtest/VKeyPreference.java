/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

public class VKeyPreference {

}
