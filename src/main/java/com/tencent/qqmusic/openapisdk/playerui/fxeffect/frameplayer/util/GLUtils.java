/*
 * Public class with no fields, constructors or methods declared.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.frameplayer.util;

public class GLUtils {
}
