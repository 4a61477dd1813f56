/*
 * Declares ToolUtils, an empty public class with no members.
 */
package com.tencent.qqmusictv.player.video.player.p2p;

public class ToolUtils {



}
