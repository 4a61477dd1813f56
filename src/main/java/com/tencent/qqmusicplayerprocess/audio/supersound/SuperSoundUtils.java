/*
 * Declares an empty final utility class that has no members.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

public final class SuperSoundUtils {

}
